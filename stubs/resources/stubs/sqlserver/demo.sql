-- Demo rows of the stand-in for the restaurant's SQL Server, loaded by the start command only (tests insert their own).
SET SCHEMA dbo;
INSERT INTO zzsucursales VALUES (1, 'SUCURSAL CENTRO', 1);
INSERT INTO zzsucursalesterminales VALUES (1, 1, 1, 'A', 'CAJA PRINCIPAL'), (2, 1, 2, 'B', NULL);
INSERT INTO zzempleados VALUES (1, 'ANA LOPEZ', '1234', '1234', 1), (2, 'LUIS PEREZ', '5678', '5678', 1), (3, 'JUAN BAJA', '9999', '9999', 0);
INSERT INTO zzempleadospermisos VALUES (1, 'restcuentasvertodas'), (1, 'restcuentasverdetalle'), (1, 'restcuentasingresarcuenta'),
 (1, 'restcuentascancelar'), (1, 'restcuentasmodificarcuenta'), (1, 'restcuentasmodificarreferencia'), (1, 'restcuentasmodificarpersonas'),
 (1, 'restcuentasmodificarareas'), (1, 'restcuentasmodificarclientes'), (1, 'restcuentasmodificarservimporte'), (1, 'restcuentasmodificarservporc'),
 (1, 'restcuentasborrarservicio'), (1, 'restcuentasmodificarmesero'), (1, 'restcuentasingresarcomandas'), (1, 'restcuentasmodificarcomandas'),
 (2, 'restcuentasverdetalle'), (2, 'restcuentasingresarcuenta'), (2, 'restcuentasingresarcomandas');
INSERT INTO zzambienterestaurant VALUES (1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1);
INSERT INTO zzrestareas VALUES (1, 'SALON', 1, 1), (2, 'TERRAZA', 1, 1), (3, 'BARRA', 1, 0);
INSERT INTO zzmonedas VALUES (1, '1', 1, 1, 0), (2, '17.50', 1, 0, 1);
INSERT INTO zzhorariosdeprecio VALUES (1, 1), (2, 1);
INSERT INTO zzarticulosclasificacion2 (fil_consecutivo, fil_id, fil_idfiltros1, fil_nombre, fil_nombrecorto, fil_a, fil_r, fil_g, fil_b, fil_bold, fil_White, fil_vernombre, fil_posicion, fil_activoenventa, fil_gruporestaurant, fil_status)
 VALUES (1, 1, 1, 'TACOS', 'TACOS', 255, 230, 126, 34, 1, 1, '1', 1, 1, 1, 1), (2, 2, 2, 'BEBIDAS', 'BEBIDAS', 255, 41, 128, 185, 1, 1, '1', 2, 1, 2, 1),
 (3, 3, 3, 'CAFES', 'CAFES', 255, 121, 85, 72, 1, 1, '1', 3, 1, 3, 1), (4, 4, 4, 'POSTRES', 'POSTRES', 255, 233, 30, 99, 1, 1, '1', 4, 1, 4, 1);
INSERT INTO zzarticulos VALUES (101, 'T01', 'A101', 'TACO PASTOR', 1, 0, 1), (102, 'T02', 'A102', 'TACO BISTEC', 1, 0, 1), (103, 'T03', 'A103', 'COMBO TACOS', 1, 1, 1),
 (201, 'B01', 'A201', 'REFRESCO', 2, 0, 2), (202, 'B02', 'A202', 'AGUA', 2, 0, 2), (301, 'C01', 'A301', 'CAFE AMERICANO', 2, 0, 3), (401, 'P01', 'A401', 'FLAN', 1, 0, 4);
INSERT INTO zzarticulostouch (artt_id, artt_idcla1, artt_idcla2, artt_favorito, artt_nombrecorto, artt_a, artt_r, artt_g, artt_b, artt_bold, artt_white, artt_vernombre, artt_imagenstretch, artt_posicion, artt_posicioncla2, artt_status)
 VALUES (101, 1, 1, 1, 'TACO PASTOR', 255, 230, 126, 34, 1, 1, 1, 0, 1, 1, 1), (102, 1, 1, 0, 'TACO BISTEC', 255, 211, 84, 0, 1, 1, 1, 0, 2, 2, 1),
 (103, 1, 1, 0, 'COMBO TACOS', 255, 192, 57, 43, 1, 1, 1, 0, 3, 3, 1), (201, 2, 2, 1, 'REFRESCO', 255, 41, 128, 185, 1, 1, 1, 0, 1, 1, 1),
 (202, 2, 2, 0, 'AGUA', 255, 52, 152, 219, 1, 1, 1, 0, 2, 2, 1), (301, 3, 3, 0, 'CAFE AMERICANO', 255, 121, 85, 72, 1, 1, 1, 0, 1, 1, 1),
 (401, 4, 4, 0, 'FLAN', 255, 233, 30, 99, 1, 1, 1, 0, 1, 1, 1);
INSERT INTO zzsucursalespreciosarticulos VALUES (101, 1, 1, '29.00', '20.00', '25'), (102, 1, 1, '34.80', '24.00', '25'), (103, 1, 1, '116.00', '80.00', '25'),
 (201, 1, 1, '34.80', '25.00', '20'), (202, 1, 1, '22.55', '15.00', '20'), (301, 1, 1, '34.80', '30.00', '0'), (401, 1, 1, '58.00', '40.00', '25'), (501, 1, 1, '11.60', '10.00', '0');
INSERT INTO zzarticulosatributos VALUES (101, 'PICANTE');
INSERT INTO zzarticuloscombos VALUES (1, 103, 101, 101, 2), (2, 103, 201, 201, 1);
INSERT INTO zzarticulosvariantes VALUES (501, 101, 0, 1, 'EXTRA QUESO', '1', '11.60', 1, 'EXTRA QUESO', 255, 241, 196, 15, 1, 0, 1, NULL, 0, 1, 1),
 (502, 101, 0, 1, 'SIN CEBOLLA', '1', '0', 1, 'SIN CEBOLLA', 255, 149, 165, 166, 1, 1, 1, NULL, 0, 2, 1);
INSERT INTO zzarticulosvariantesconsin VALUES (601, 101, 0, 1, 'QUESO', '1', '0', 1, 'QUESO', 255, 39, 174, 96, 1, 1, 1, NULL, 0, 1, 1, 1, 0, 0),
 (602, 101, 0, 1, 'CILANTRO', '1', '0', 1, 'CILANTRO', 255, 192, 57, 43, 1, 1, 1, NULL, 0, 2, 1, 0, 1, 0), (603, 101, 0, 1, 'SALSA VERDE', '1', '0', 1, 'SALSA VERDE', 255, 22, 160, 133, 1, 1, 1, NULL, 0, 3, 1, 0, 0, 1);
INSERT INTO zzimpuestos VALUES (1, '002', 'IVA 16%', 1, 'Tasa', 16, 0.16, 1), (2, '003', 'IEPS 8%', 1, 'Tasa', 8, 0.08, 1);
INSERT INTO zzarticulosimpuestos VALUES (101, 1, 1, 1), (102, 1, 1, 1), (103, 1, 1, 1), (201, 1, 1, 1), (202, 1, 1, 1), (202, 2, 1, 1), (301, 1, 1, 1), (401, 1, 1, 1);
INSERT INTO restconsecutivos VALUES (1, 3, 3);
INSERT INTO restcuentas VALUES
 (1, 1, 1, 1, '2025-01-15 13:05:00', '2025-01-15 13:05:00', 2, 'MESA 1', 'COMEDOR', 1, 1, 1, 1, '190.00', '30.40', '30.40', '220.40', '220.40', 1, '1', 0, 0, '0', 0, '0', 0, ''),
 (2, 1, 1, 2, '2025-01-15 13:20:00', '2025-01-15 13:20:00', 4, 'MESA 5', 'COMEDOR', 2, 1, 1, 2, '30.00', '4.80', '4.80', '34.80', '38.28', 1, '1', 0, 1, '10', 0, '3.48', 0, '');
INSERT INTO restcuentasdetalle (cued_idcuenta, cued_idsucursal, cued_comanda, cued_idtemporal, cued_idarticulo, cued_idvariante, cued_idvarianteconsin, cued_idareaproduccion, cued_posicion, cued_subposicion,
 cued_descripcion, cued_cantidad, cued_cobrar, cued_costom1, cued_margen, cued_precio, cued_importe, cued_preciounitario, cued_importeunitario, cued_ivas, cued_ieps, cued_retisr, cued_retiva, cued_retiep) VALUES
 (1, 1, 1, 1, 101, 0, 0, 1, 1, 0, 'TACO PASTOR', '2', 1, '20.00', '25', '29.00', '58.00', '25.00', '50.00', '8.00', '0', '0', '0', '0'),
 (1, 1, 1, 2, 101, 501, 0, 1, 1, 1, '>>EXTRA QUESO', '1', 1, '10.00', '0', '11.60', '11.60', '10.00', '10.00', '1.60', '0', '0', '0', '0'),
 (1, 1, 1, 3, 201, 0, 0, 2, 2, 0, 'REFRESCO', '1', 1, '25.00', '20', '34.80', '34.80', '30.00', '30.00', '4.80', '0', '0', '0', '0'),
 (1, 1, 1, 4, 0, 0, 0, 2, 2, 1, '** SIN HIELO', '1', 0, '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0'),
 (1, 1, 1, 5, 103, 0, 0, 1, 3, 0, 'COMBO TACOS', '1', 1, '80.00', '25', '116.00', '116.00', '100.00', '100.00', '16.00', '0', '0', '0', '0'),
 (2, 1, 2, 1, 301, 0, 0, 2, 1, 0, 'CAFE AMERICANO', '1', 1, '30.00', '0', '34.80', '34.80', '30.00', '30.00', '4.80', '0', '0', '0', '0');
INSERT INTO restcuentasdetallecombo (cued_idcuenta, cued_idsucursal, cued_comanda, cued_idtemporal, cued_idarticulopadre, cued_idarticulo, cued_idvariante, cued_idvarianteconsin, cued_idareaproduccion, cued_posicion, cued_posicionpadre, cued_subposicion,
 cued_descripcion, cued_cantidad, cued_cobrar, cued_costom1, cued_margen, cued_precio, cued_importe, cued_preciounitario, cued_importeunitario, cued_ivas, cued_ieps) VALUES
 (1, 1, 1, 6, 103, 101, 0, 0, 1, 1, 3, 1, '>>TACO PASTOR', '2', 0, '0', '0', '0', '0', '0', '0', '0', '0'),
 (1, 1, 1, 7, 103, 201, 0, 0, 2, 2, 3, 2, '>>REFRESCO', '1', 0, '0', '0', '0', '0', '0', '0', '0', '0');
