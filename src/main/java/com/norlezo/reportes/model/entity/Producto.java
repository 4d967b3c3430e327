/*
 * Holds one product's data as a mutable set of strings, plus two numeric stock values and an
 * optional nested Pedido, and lets the whole object move between Android components inside a
 * Parcel. writeToParcel flattens the fields into the parcel in one fixed sequence. CREATOR
 * rebuilds an instance through the Parcel constructor, which calls readFromParcel to consume the
 * values in that same sequence. Nothing is validated or converted: prices, amounts and percentages
 * stay exactly as the strings they were given, so callers parse them themselves. Values arrive
 * through the constructors, the setters or direct assignment to the public fields.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are plain mutable holders with no equals or hashCode, so two objects with equal fields
 * are still distinct. None of the setters or constructors check their arguments.
 */
public class Producto implements Parcelable {
    /**
     * The public fields from here through medida_venta can be assigned directly as well as through
     * their accessors. They are written to the parcel right after categoria_id and
     * categoria_nombre, in this declaration order.
     */
    public String anio;
    public String mes;
    public String codigo_producto;
    public String producto;
    public String codigo_unico;
    public String pedidos;
    public String vendidos;
    public String medida;
    public String ventas;
    public String lista;
    public String promedio;
    public String costo;
    public String ganancia;

    public String ganancia_porcentaje;
    public String cantidad;
    public String medida_precio;
    public String medida_venta;

    /**
     * The remaining fields are private and reached only through getters and setters. Each of them
     * still has a slot in the parcel sequence, so adding a field here means adding a write and a
     * read at matching positions.
     */
    private String id;
    /**
     * Nested object carried inside the parcel as its own Parcelable. It may be null, and it
     * round-trips as null.
     */
    private Pedido pedido;
    private String proveedor_id;
    private String proveedor_nombre;
    private String precio;
    private String descuento;
    private String tipo_precio;
    private String tipo_venta;
    private String titulo;
    private String condicion_venta;
    private String medida_unidad;
    private String producto_id;
    private String descripcion;
    private String color;
    private String medida_fija;
    private String medida_variable;

    private String rollos;
    private String precio_moneda;
    private String precio_neto;
    private String precio_iva;
    private String precio_monto;
    private String precio_total;
    private String cotizacion_dolar;
    private String total_moneda;
    private String total_monto;
    private String catalogo;
    private String semaforo;
    private String subtotal;
    private String precio_mayorista;
    private String precio_minorista;
    private String precio_c1;
    private String precio_c2;
    private String precio_c3;
    /**
     * These are the only non-string fields. Both stay 0.0 until they are set, and they travel as
     * raw doubles rather than strings, so their reads must use readDouble.
     */
    private double stock_disponible;
    private double stock_real;
    private String sin_control_stock;
    private String solo_con_stock;
    private String solo_sin_stock;

    /**
     * Although they are declared late, these two public fields are the first two values in the
     * parcel sequence.
     */
    public String categoria_id;
    public String categoria_nombre;
    /**
     * Separate from color. The nine-argument constructor fills this field, while setColor and
     * readFromParcel fill color.
     */
    private String color_ganancia;

    private String stock_reservado;

    private String precio_minimo_final_autorizado;

    private String producto_costo;
    private String producto_ganancia;

    private String costo_real;
    private String comision_porcentaje;
    private String comision_monto;
    private String ganancia_real;
    private String ganancia_venta;
    private String ganancia_real_venta_con_comision;
    private String ganancia_venta_con_comision;
    private String ganancia_porcentaje_color;


    /**
     * Leaves every string and pedido null and both stock values at 0.0. Callers fill what they
     * need afterwards.
     */
    public Producto() {
    }

    /**
     * Used by CREATOR. Every field comes from readFromParcel, so the parcel must have been
     * produced by this class's writeToParcel with the same field order.
     */
    public Producto(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Builds an instance that carries only a category name. All other fields keep their defaults:
     * null strings and 0.0 stock.
     */
    public Producto(String categoria_nombre) {
        this.categoria_nombre = categoria_nombre;
    }

    /**
     * Fills a summary row from nine strings, but several arguments land under different field
     * names. total goes into categoria_id, monto into ventas, porcentaje into ganancia_porcentaje,
     * and color into color_ganancia rather than color. For example, passing "120" as total makes
     * getCategoria_id return "120", while getColor stays null.
     */
    public Producto(String total, String cantidad, String pedidos, String monto, String costo, String ganancia, String porcentaje, String color, String categoria_nombre) {
        this.categoria_id = total;
        this.cantidad = cantidad;
        this.pedidos = pedidos;
        this.ventas = monto;
        this.costo = costo;
        this.ganancia = ganancia;
        this.ganancia_porcentaje = porcentaje;
        this.color_ganancia = color;
        this.categoria_nombre = categoria_nombre;

    }

    /**
     * Reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values without field names, so position alone decides where each value goes on
     * read. Inserting, removing or reordering a write here without the same change in
     * readFromParcel shifts every later value into the wrong field. writeString accepts null, and
     * readString gives null back for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // categoria_id and categoria_nombre lead the sequence, ahead of the other public fields.
        dest.writeString(categoria_id);
        dest.writeString(categoria_nombre);
        dest.writeString(anio);
        dest.writeString(mes);
        dest.writeString(codigo_producto);
        dest.writeString(producto);
        dest.writeString(codigo_unico);
        dest.writeString(pedidos);
        dest.writeString(vendidos);
        dest.writeString(medida);
        dest.writeString(ventas);
        dest.writeString(lista);
        dest.writeString(promedio);
        dest.writeString(costo);
        dest.writeString(ganancia);
        dest.writeString(ganancia_porcentaje);
        dest.writeString(cantidad);
        dest.writeString(medida_precio);
        dest.writeString(medida_venta);

        // The private fields follow, starting with id.
        dest.writeString(id);
        // writeParcelable records the object's class name before its contents, so the matching
        // read can find the right creator. A null pedido is written as a null marker. flags are
        // passed through unchanged to the nested object.
        dest.writeParcelable(pedido, flags);
        dest.writeString(proveedor_id);
        dest.writeString(proveedor_nombre);
        dest.writeString(precio);
        dest.writeString(descuento);
        dest.writeString(tipo_precio);
        dest.writeString(tipo_venta);
        dest.writeString(titulo);
        dest.writeString(condicion_venta);
        dest.writeString(medida_unidad);
        dest.writeString(producto_id);
        dest.writeString(descripcion);
        dest.writeString(color);
        dest.writeString(medida_fija);
        dest.writeString(medida_variable);
        dest.writeString(rollos);
        dest.writeString(precio_moneda);
        dest.writeString(precio_neto);
        dest.writeString(precio_iva);
        dest.writeString(precio_monto);
        dest.writeString(precio_total);
        dest.writeString(cotizacion_dolar);
        dest.writeString(total_moneda);
        dest.writeString(total_monto);
        dest.writeString(catalogo);
        dest.writeString(semaforo);
        dest.writeString(subtotal);
        dest.writeString(precio_mayorista);
        dest.writeString(precio_minorista);
        dest.writeString(precio_c1);
        dest.writeString(precio_c2);
        dest.writeString(precio_c3);
        // The two stock values occupy double-sized slots here. The reads at the same positions
        // must also use readDouble, or every later read falls out of step.
        dest.writeDouble(stock_disponible);
        dest.writeDouble(stock_real);
        dest.writeString(sin_control_stock);
        dest.writeString(solo_con_stock);
        dest.writeString(solo_sin_stock);
        dest.writeString(color_ganancia);
        dest.writeString(stock_reservado);
        dest.writeString(precio_minimo_final_autorizado);
        dest.writeString(producto_costo);
        dest.writeString(producto_ganancia);
        dest.writeString(costo_real);
        dest.writeString(comision_porcentaje);
        dest.writeString(comision_monto);
        dest.writeString(ganancia_real);
        dest.writeString(ganancia_venta);
        dest.writeString(ganancia_real_venta_con_comision);
        dest.writeString(ganancia_venta_con_comision);
        // color is written a second time here, matching the second read of color at the end of
        // readFromParcel. The two copies must be kept or dropped together, or
        // ganancia_porcentaje_color will read the wrong slot.
        dest.writeString(color);
        dest.writeString(ganancia_porcentaje_color);
    }

    /**
     * Consumes the values in exactly the order writeToParcel produced them. Each assignment takes
     * whatever sits at its position, so a single mismatch can silently place values in the wrong
     * fields for the rest of the object.
     */
    private void readFromParcel(Parcel in) {
        categoria_id = in.readString();
        categoria_nombre = in.readString();
        anio = in.readString();
        mes = in.readString();
        codigo_producto = in.readString();
        producto = in.readString();
        codigo_unico = in.readString();
        pedidos = in.readString();
        vendidos = in.readString();
        medida = in.readString();
        ventas = in.readString();
        lista = in.readString();
        promedio = in.readString();
        costo = in.readString();
        ganancia = in.readString();
        ganancia_porcentaje = in.readString();
        cantidad = in.readString();
        medida_precio = in.readString();
        medida_venta = in.readString();

        id = in.readString();
        // Passing Pedido's class loader lets the platform resolve the class name stored by
        // writeParcelable when it recreates the nested object. A null marker yields a null pedido.
        pedido = in.readParcelable(Pedido.class.getClassLoader());
        proveedor_id = in.readString();
        proveedor_nombre = in.readString();
        precio = in.readString();
        descuento = in.readString();
        tipo_precio = in.readString();
        tipo_venta = in.readString();
        titulo = in.readString();
        condicion_venta = in.readString();
        medida_unidad = in.readString();
        producto_id = in.readString();
        descripcion = in.readString();
        color = in.readString();
        medida_fija = in.readString();
        medida_variable = in.readString();
        rollos= in.readString();
        precio_moneda = in.readString();
        precio_neto = in.readString();
        precio_iva = in.readString();
        precio_monto = in.readString();
        precio_total = in.readString();
        cotizacion_dolar = in.readString();
        total_moneda = in.readString();
        total_monto = in.readString();
        catalogo = in.readString();
        semaforo = in.readString();
        subtotal = in.readString();
        precio_mayorista = in.readString();
        precio_minorista = in.readString();
        precio_c1 = in.readString();
        precio_c2 = in.readString();
        precio_c3 = in.readString();
        // Read as doubles to match the writeDouble calls at the same positions in writeToParcel.
        stock_disponible = in.readDouble();
        stock_real = in.readDouble();
        sin_control_stock = in.readString();
        solo_con_stock = in.readString();
        solo_sin_stock = in.readString();
        color_ganancia= in.readString();
        stock_reservado= in.readString();
        precio_minimo_final_autorizado= in.readString();
        producto_costo= in.readString();
        producto_ganancia= in.readString();
        costo_real= in.readString();
        comision_porcentaje= in.readString();
        comision_monto= in.readString();
        ganancia_real= in.readString();
        ganancia_venta= in.readString();
        ganancia_real_venta_con_comision= in.readString();
        ganancia_venta_con_comision= in.readString();
        // This second read of color pairs with the second write. Both writes took the same field's
        // value, so this reassigns color to the value it already got earlier in this method.
        color= in.readString();
        ganancia_porcentaje_color= in.readString();
    }


    /**
     * The platform looks up this static field to rebuild Producto objects and arrays from a
     * Parcel. It must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Producto> CREATOR = new Parcelable.Creator<Producto>() {

        @Override
        public Producto createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so all the read logic stays in readFromParcel.
            return new Producto(in);
        }

        @Override
        public Producto[] newArray(int size) {
            // Returns an array of the requested size with every element null, for the platform to
            // fill.
            return new Producto[size];
        }
    };



    /**
     * titulo has a getter here, but its setter sits further down, next to the category accessors.
     */
    public String getTitulo() {
        return titulo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Pedido getPedido() {
        return pedido;
    }

    /**
     * Stores the reference as given, without a copy, so later changes to that Pedido show through
     * getPedido.
     */
    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public String getProveedor_id() {
        return proveedor_id;
    }

    public void setProveedor_id(String proveedor_id) {
        this.proveedor_id = proveedor_id;
    }

    public String getProveedor_nombre() {
        return proveedor_nombre;
    }

    public void setProveedor_nombre(String proveedor_nombre) {
        this.proveedor_nombre = proveedor_nombre;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public String getTipo_precio() {
        return tipo_precio;
    }

    public void setTipo_precio(String tipo_precio) {
        this.tipo_precio = tipo_precio;
    }

    public String getTipo_venta() {
        return tipo_venta;
    }

    public void setTipo_venta(String tipo_venta) {
        this.tipo_venta = tipo_venta;
    }

    public String getCondicion_venta() {
        return condicion_venta;
    }

    public void setCondicion_venta(String condicion_venta) {
        this.condicion_venta = condicion_venta;
    }

    public String getMedida_unidad() {
        return medida_unidad;
    }

    public void setMedida_unidad(String medida_unidad) {
        this.medida_unidad = medida_unidad;
    }

    public String getProducto_id() {
        return producto_id;
    }

    public void setProducto_id(String producto_id) {
        this.producto_id = producto_id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMedida_fija() {
        return medida_fija;
    }

    public void setMedida_fija(String medida_fija) {
        this.medida_fija = medida_fija;
    }

    public String getMedida_variable() {
        return medida_variable;
    }

    public void setMedida_variable(String medida_variable) {
        this.medida_variable = medida_variable;
    }

    public String getRollos() {
        return rollos;
    }

    public void setRollos(String rollos) {
        this.rollos = rollos;
    }

    public String getPrecio_moneda() {
        return precio_moneda;
    }

    public void setPrecio_moneda(String precio_moneda) {
        this.precio_moneda = precio_moneda;
    }

    public String getPrecio_neto() {
        return precio_neto;
    }

    public void setPrecio_neto(String precio_neto) {
        this.precio_neto = precio_neto;
    }

    public String getPrecio_iva() {
        return precio_iva;
    }

    public void setPrecio_iva(String precio_iva) {
        this.precio_iva = precio_iva;
    }

    public String getPrecio_monto() {
        return precio_monto;
    }

    public void setPrecio_monto(String precio_monto) {
        this.precio_monto = precio_monto;
    }

    public String getPrecio_total() {
        return precio_total;
    }

    public void setPrecio_total(String precio_total) {
        this.precio_total = precio_total;
    }

    public String getCotizacion_dolar() {
        return cotizacion_dolar;
    }

    public void setCotizacion_dolar(String cotizacion_dolar) {
        this.cotizacion_dolar = cotizacion_dolar;
    }

    public String getTotal_moneda() {
        return total_moneda;
    }

    public void setTotal_moneda(String total_moneda) {
        this.total_moneda = total_moneda;
    }

    public String getTotal_monto() {
        return total_monto;
    }

    public void setTotal_monto(String total_monto) {
        this.total_monto = total_monto;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    public String getSemaforo() {
        return semaforo;
    }

    public void setSemaforo(String semaforo) {
        this.semaforo = semaforo;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getPrecio_mayorista() {
        return precio_mayorista;
    }

    public void setPrecio_mayorista(String precio_mayorista) {
        this.precio_mayorista = precio_mayorista;
    }

    public String getPrecio_minorista() {
        return precio_minorista;
    }

    public void setPrecio_minorista(String precio_minorista) {
        this.precio_minorista = precio_minorista;
    }

    public String getPrecio_c1() {
        return precio_c1;
    }

    public void setPrecio_c1(String precio_c1) {
        this.precio_c1 = precio_c1;
    }

    public String getPrecio_c2() {
        return precio_c2;
    }

    public void setPrecio_c2(String precio_c2) {
        this.precio_c2 = precio_c2;
    }

    public String getPrecio_c3() {
        return precio_c3;
    }

    public void setPrecio_c3(String precio_c3) {
        this.precio_c3 = precio_c3;
    }

    /**
     * Returns 0.0, not null, when no value has been set or parceled.
     */
    public double getStock_disponible() {
        return stock_disponible;
    }

    /**
     * Accepts any double, including negative values or NaN.
     */
    public void setStock_disponible(double stock_disponible) {
        this.stock_disponible = stock_disponible;
    }

    public double getStock_real() {
        return stock_real;
    }

    public void setStock_real(double stock_real) {
        this.stock_real = stock_real;
    }

    public String getSin_control_stock() {
        return sin_control_stock;
    }

    public void setSin_control_stock(String sin_control_stock) {
        this.sin_control_stock = sin_control_stock;
    }

    public String getSolo_con_stock() {
        return solo_con_stock;
    }

    public void setSolo_con_stock(String solo_con_stock) {
        this.solo_con_stock = solo_con_stock;
    }

    public String getSolo_sin_stock() {
        return solo_sin_stock;
    }

    public void setSolo_sin_stock(String solo_sin_stock) {
        this.solo_sin_stock = solo_sin_stock;
    }


    /**
     * Setter for the titulo read by getTitulo near the top of the accessors.
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getCategoria_id() {
        return categoria_id;
    }

    public void setCategoria_id(String categoria_id) {
        this.categoria_id = categoria_id;
    }

    public String getCategoria_nombre() {
        return categoria_nombre;
    }

    public void setCategoria_nombre(String categoria_nombre) {
        this.categoria_nombre = categoria_nombre;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
    }

    public String getPedidos() {
        return pedidos;
    }

    public void setPedidos(String pedidos) {
        this.pedidos = pedidos;
    }

    public String getVendidos() {
        return vendidos;
    }

    public void setVendidos(String vendidos) {
        this.vendidos = vendidos;
    }

    public String getVentas() {
        return ventas;
    }

    public void setVentas(String ventas) {
        this.ventas = ventas;
    }

    public String getLista() {
        return lista;
    }

    public void setLista(String lista) {
        this.lista = lista;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    public String getCosto() {
        return costo;
    }

    public void setCosto(String costo) {
        this.costo = costo;
    }

    public String getGanancia() {
        return ganancia;
    }

    public void setGanancia(String ganancia) {
        this.ganancia = ganancia;
    }

    public String getGanancia_porcentaje() {
        return ganancia_porcentaje;
    }

    public void setGanancia_porcentaje(String ganancia_porcentaje) {
        this.ganancia_porcentaje = ganancia_porcentaje;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getMedida_precio() {
        return medida_precio;
    }

    public void setMedida_precio(String medida_precio) {
        this.medida_precio = medida_precio;
    }

    public String getMedida_venta() {
        return medida_venta;
    }

    public void setMedida_venta(String medida_venta) {
        this.medida_venta = medida_venta;
    }

    /**
     * The nine-argument constructor's color argument ends up here, not in getColor.
     */
    public String getColor_ganancia() {
        return color_ganancia;
    }

    public void setColor_ganancia(String color_ganancia) {
        this.color_ganancia = color_ganancia;
    }

    public String getStock_reservado() {
        return stock_reservado;
    }

    public void setStock_reservado(String stock_reservado) {
        this.stock_reservado = stock_reservado;
    }

    public String getPrecio_minimo_final_autorizado() {
        return precio_minimo_final_autorizado;
    }

    public void setPrecio_minimo_final_autorizado(String precio_minimo_final_autorizado) {
        this.precio_minimo_final_autorizado = precio_minimo_final_autorizado;
    }

    public String getProducto_costo() {
        return producto_costo;
    }

    public void setProducto_costo(String producto_costo) {
        this.producto_costo = producto_costo;
    }

    public String getProducto_ganancia() {
        return producto_ganancia;
    }

    public void setProducto_ganancia(String producto_ganancia) {
        this.producto_ganancia = producto_ganancia;
    }

    public String getCosto_real() {
        return costo_real;
    }

    public void setCosto_real(String costo_real) {
        this.costo_real = costo_real;
    }

    public String getComision_porcentaje() {
        return comision_porcentaje;
    }

    public void setComision_porcentaje(String comision_porcentaje) {
        this.comision_porcentaje = comision_porcentaje;
    }

    public String getComision_monto() {
        return comision_monto;
    }

    public void setComision_monto(String comision_monto) {
        this.comision_monto = comision_monto;
    }

    public String getGanancia_real() {
        return ganancia_real;
    }

    public void setGanancia_real(String ganancia_real) {
        this.ganancia_real = ganancia_real;
    }

    public String getGanancia_venta() {
        return ganancia_venta;
    }

    public void setGanancia_venta(String ganancia_venta) {
        this.ganancia_venta = ganancia_venta;
    }

    public String getGanancia_real_venta_con_comision() {
        return ganancia_real_venta_con_comision;
    }

    public void setGanancia_real_venta_con_comision(String ganancia_real_venta_con_comision) {
        this.ganancia_real_venta_con_comision = ganancia_real_venta_con_comision;
    }

    public String getGanancia_venta_con_comision() {
        return ganancia_venta_con_comision;
    }

    public void setGanancia_venta_con_comision(String ganancia_venta_con_comision) {
        this.ganancia_venta_con_comision = ganancia_venta_con_comision;
    }

    public String getGanancia_porcentaje_color() {
        return ganancia_porcentaje_color;
    }

    public void setGanancia_porcentaje_color(String ganancia_porcentaje_color) {
        this.ganancia_porcentaje_color = ganancia_porcentaje_color;
    }
}
