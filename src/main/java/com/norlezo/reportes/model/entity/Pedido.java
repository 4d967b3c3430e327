/*
 * Holds one order record as plain fields, mostly strings and int flags, with a getter and setter
 * for each, and implements Parcelable so an order can be passed between Android components.
 * writeToParcel writes the fields in one fixed sequence, and readFromParcel, reached through
 * CREATOR and the Parcel constructor, reads them back in that same sequence with the same types,
 * so the two lists must always change together. The confirmado int and the pedido_confirmado
 * string are kept in step by their setters. getDeliveryType and isFailure build a display label
 * from the sale type, the returned flag and the delivery flag strings.
 */
package com.norlezo.reportes.model.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.utils.Constantes;

public class Pedido implements Parcelable {

	/**
	 * The only field sent as a long; every other numeric field crosses the parcel as an int.
	 */
	private long id;
	private String empresa;
	private String fecha;
	private String fecha_pedido;
	private String tipo_precio;
	/**
	 * Checked by isFailure against "devolucion" and "falla" after lower-casing, and shown
	 * upper-cased by getDeliveryType when that check passes.
	 */
	private String tipo_venta;
	private int impreso;
	private int armado;
	/**
	 * Paired with pedido_confirmado: setConfirmado writes its decimal text there, and
	 * setPedido_confirmado parses that text back into this field when it is an integer.
	 */
	private int confirmado;
	private String pedido_confirmado;
	private int verificado;
	private int entregado;
	private String pedido_entregado;
	private int facturado;
	private int pagado;
	private String total;
	private String costo_total;
	private String neto;
	private String iva;
	private String deuda_semaforo;
	private String cotizacion_dolar;
	private String forma_pago;
	/**
	 * The last fallback of getDeliveryType, used upper-cased when none of the "1" flags matched.
	 */
	private String forma_entrega;
	private String comentarios;
	private String cuit;
	private String cliente;
	private int cliente_incobrable;
	private String nombre_corto;
	private String razon_social;
	private String vendedor;
	private String vendedor_nombre;
	private String entrega_pendiente;
	/**
	 * entrega_reparto, entrega_retiro and entrega_transporte act as flags in getDeliveryType,
	 * where only the exact text "1" counts as set; entrega_pendiente is not read there.
	 */
	private String entrega_reparto;
	private String entrega_transporte;
	private String entrega_retiro;

	private String pagos_registrados;
	private String pagos_pendiente;
	
	private String precio_neto_usd;
	private String precio_iva_usd;
	private String precio_total_usd;
	private String pagos_registrados_usd;
	private String total_usd;
	private String pagos_pendientes_usd;
	private String semaforo;
	/**
	 * isFailure accepts "1" here in any case, so a sale whose tipo_venta matches neither word
	 * still counts as a failure when this is "1".
	 */
	private String devolucion;
	private String fecha_entregado;
	/**
	 * Compared to "1" by getDeliveryType, after the three delivery flags and before forma_entrega.
	 */
	private String pedido_armado;
	private String pedido_borrado;
	private String borrado;
	private String notas_total;
	private String ganancia_total;
	private String ganancia_porcentaje;
	
	private String muestras;
	private String herrajes;
	private String telas;
	private String verticales;
	private String deposito_notas;
	
	private String fecha_dolar;
	private int puede_confirmar;

	private String tipo_pedido;
	
	private String usuario_alta;

	private int pedido_productos_cantidad;
	private int pedido_incobrable;
	private int incobrable;
	private int entrega_fotos;

	private String contacto;
	private String fecha_confirmado;
	private int dias_confirmado;
	private String dias_confirmado_color;
	
	/**
	 * Leaves every field null or zero, so callers fill the order through the setters.
	 */
	public Pedido() {
		 //default constructor
	}

	/**
	 * Used by CREATOR to rebuild an order from the bytes written by writeToParcel.
	 */
	public Pedido(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Only the id is set; all other fields keep their null or zero defaults.
	 */
	public Pedido(long id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Private and called only from the Parcel constructor, so it runs once on a fresh object.
	 */
	private void readFromParcel(Parcel in) {
		 
		try {			

			// Each read must match the write at the same position in writeToParcel, both in field
			// and in type; reading an int where a string was written shifts every later value.
			this.id = in.readLong();
			this.empresa = in.readString();
			this.fecha = in.readString();
			this.fecha_pedido = in.readString();
			this.tipo_precio = in.readString();
			this.tipo_venta = in.readString();
			this.impreso = in.readInt();
			this.armado = in.readInt();
			this.confirmado = in.readInt();
			this.verificado = in.readInt();
			this.entregado = in.readInt();
			this.facturado = in.readInt();
			this.pagado = in.readInt();
			this.total = in.readString();
			this.neto = in.readString();
			this.iva = in.readString();
			this.cotizacion_dolar = in.readString();
			this.forma_pago = in.readString();
			this.forma_entrega = in.readString();
			this.comentarios = in.readString();
			this.cuit = in.readString();
			this.cliente = in.readString();
			this.nombre_corto = in.readString();
			this.razon_social = in.readString();
			this.vendedor = in.readString();
			this.vendedor_nombre = in.readString();
			this.entrega_pendiente = in.readString();
			this.entrega_reparto = in.readString();
			this.entrega_transporte = in.readString();
			this.entrega_retiro = in.readString();
			this.pagos_registrados = in.readString();
			this.pagos_pendiente = in.readString();
			this.precio_neto_usd = in.readString();
			this.precio_iva_usd = in.readString();
			this.precio_total_usd = in.readString();
			this.pagos_registrados_usd = in.readString();
			this.total_usd = in.readString();
			// semaforo comes before pagos_pendientes_usd here and in writeToParcel, which differs
			// from the declaration order, so follow the write list, not the fields, when adding
			// entries.
			this.semaforo = in.readString();
			this.pagos_pendientes_usd = in.readString();
			this.devolucion = in.readString();
			// An int read in the middle of strings, matching the writeInt at the same spot on the
			// write side.
			this.entrega_fotos = in.readInt();
			this.usuario_alta = in.readString();
			this.cliente_incobrable = in.readInt();
			this.pedido_productos_cantidad = in.readInt();
			this.pedido_incobrable = in.readInt();
			this.incobrable = in.readInt();
			this.pedido_armado = in.readString();
			this.fecha_entregado = in.readString();
			this.pedido_entregado = in.readString();
			this.pedido_borrado = in.readString();
			this.borrado = in.readString();
			this.muestras =  in.readString();
			this.herrajes =  in.readString();
			this.telas =  in.readString();
			this.verticales =  in.readString();
			this.deposito_notas =  in.readString();
			// Assigned directly, not through setPedido_confirmado, so confirmado keeps the value
			// read earlier instead of being parsed again from this text.
			this.pedido_confirmado = in.readString();
			this. fecha_dolar  =   in .readString();
			this.puede_confirmar = in.readInt();
			this.tipo_pedido = in.readString();
			this.contacto = in.readString();
			this.fecha_confirmado = in.readString();
			this.dias_confirmado = in.readInt();
			this.dias_confirmado_color = in.readString();
			// These last five strings were appended after dias_confirmado_color on both sides; new
			// fields can be added the same way, at the end of both methods.
			this.deuda_semaforo = in.readString();
			this.costo_total = in.readString();
            this.ganancia_total = in.readString();
            this.ganancia_porcentaje = in.readString();
            this.notas_total = in.readString();

		} catch (Exception e) {
			// A failure is only logged; the fields read so far keep their values and the rest stay
			// null or zero.
			Log.e("ERROR", e.getMessage());
		}
	}

	/**
	 * Android looks this field up by the exact name CREATOR to unmarshal Pedido objects, so it
	 * must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<Pedido> CREATOR = new Parcelable.Creator<Pedido>() {
		public Pedido createFromParcel(Parcel in) {
			return new Pedido(in);
		}

		// Returns an array of nulls of the requested size for the framework to fill.
		public Pedido[] newArray(int size) {
			return new Pedido[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		try {		
			// Sets the sequence that readFromParcel must follow: the long id, then strings and
			// ints exactly as listed here.
			dest.writeLong(this.id);
			dest.writeString(this.empresa);
			dest.writeString(this.fecha);
			dest.writeString(this.fecha_pedido);
			dest.writeString(this.tipo_precio);
			dest.writeString(this.tipo_venta);
			dest.writeInt(this.impreso);
			dest.writeInt(this.armado);
			dest.writeInt(this.confirmado);
			dest.writeInt(this.verificado);
			dest.writeInt(this.entregado);
			dest.writeInt(this.facturado);
			dest.writeInt(this.pagado);
			dest.writeString(this.total);
			dest.writeString(this.neto);
			dest.writeString(this.iva);
			dest.writeString(this.cotizacion_dolar);
			dest.writeString(this.forma_pago);
			dest.writeString(this.forma_entrega);
			dest.writeString(this.comentarios);
			dest.writeString(this.cuit);
			dest.writeString(this.cliente);
			dest.writeString(this.nombre_corto);
			dest.writeString(this.razon_social);
			dest.writeString(this.vendedor);
			dest.writeString(this.vendedor_nombre);
			dest.writeString(this.entrega_pendiente);
			dest.writeString(this.entrega_reparto);
			dest.writeString(this.entrega_transporte);
			dest.writeString(this.entrega_retiro);
			dest.writeString(this.pagos_registrados);
			dest.writeString(this.pagos_pendiente);
			dest.writeString(this.precio_neto_usd);
			dest.writeString(this.precio_iva_usd);
			dest.writeString(this.precio_total_usd);
			dest.writeString(this.pagos_registrados_usd);
			dest.writeString(this.total_usd);
			// Written before pagos_pendientes_usd to match the read side, where the two are read
			// in the same swapped order.
			dest.writeString(this.semaforo);
			dest.writeString(this.pagos_pendientes_usd);
			dest.writeString(this.devolucion);
			dest.writeInt(this.entrega_fotos);
			dest.writeString(this.usuario_alta);
			dest.writeInt(this.cliente_incobrable);
			dest.writeInt(this.pedido_productos_cantidad);
			dest.writeInt(this.pedido_incobrable);
			dest.writeInt(this.incobrable);
			dest.writeString(this.pedido_armado);
			dest.writeString(this.fecha_entregado);
			dest.writeString(this.pedido_entregado);
			dest.writeString(this.pedido_borrado);
			dest.writeString(this.borrado);
			dest.writeString(this.muestras);
			dest.writeString(this.herrajes);
			dest.writeString(this.telas);
			dest.writeString(this.verticales);
			dest.writeString(this.deposito_notas);
			// The string form of the confirmation is sent as well as the int confirmado written
			// above, so both arrive as they were at write time.
			dest.writeString(this.pedido_confirmado);
			dest.writeString(this.fecha_dolar);
			dest.writeInt(this.puede_confirmar);
			dest.writeString(this.tipo_pedido);
			dest.writeString(this.contacto);
			dest.writeString(this.fecha_confirmado);
			dest.writeInt(this.dias_confirmado);
			dest.writeString(this.dias_confirmado_color);
			dest.writeString(this.deuda_semaforo);
			dest.writeString(this.costo_total);
            dest.writeString(this.ganancia_total);
            dest.writeString(this.ganancia_porcentaje);
            // The final entry on both sides; a field added after it must also be read after
            // notas_total in readFromParcel.
            dest.writeString(this.notas_total);

		} catch (Exception e) {
			// On an exception the method logs and returns, leaving dest with only the values
			// written before the failure.
			Log.e("ERROR", e.getMessage());
		}

	}
 

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getTipo_precio() {
		return tipo_precio;
	}

	public void setTipo_precio(String tipo_precio) {
		this.tipo_precio = tipo_precio;
	}

	public int getImpreso() {
		return impreso;
	}

	public void setImpreso(int impreso) {
		this.impreso = impreso;
	}

	public int getArmado() {
		return armado;
	}

	public void setArmado(int armado) {
		this.armado = armado;
	}

	public int getConfirmado() {
		return confirmado;
	}

	/**
	 * Also stores the decimal text in pedido_confirmado, so setConfirmado(2) leaves confirmado 2
	 * and pedido_confirmado "2".
	 */
	public void setConfirmado(int confirmado) {
		try {
			this.pedido_confirmado = String.valueOf(confirmado);
		} catch (Exception e) { }
		this.confirmado = confirmado;
	}

	public int getVerificado() {
		return verificado;
	}

	public void setVerificado(int verificado) {
		this.verificado = verificado;
	}

	public int getEntregado() {
		return entregado;
	}

	public void setEntregado(int entregado) {
		this.entregado = entregado;
	}

	public int getFacturado() {
		return facturado;
	}

	public void setFacturado(int facturado) {
		this.facturado = facturado;
	}

	public int getPagado() {
		return pagado;
	}

	public void setPagado(int pagado) {
		this.pagado = pagado;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNeto() {
		return neto;
	}

	public void setNeto(String neto) {
		this.neto = neto;
	}

	public String getIva() {
		return iva;
	}

	public void setIva(String iva) {
		this.iva = iva;
	}

	public String getCotizacion_dolar() {
		return cotizacion_dolar;
	}

	public void setCotizacion_dolar(String cotizacion_dolar) {
		this.cotizacion_dolar = cotizacion_dolar;
	}

	public String getForma_pago() {
		return forma_pago;
	}

	public void setForma_pago(String forma_pago) {
		this.forma_pago = forma_pago;
	}

	public String getForma_entrega() {
		return forma_entrega;
	}

	public void setForma_entrega(String forma_entrega) {
		this.forma_entrega = forma_entrega;
	}

	public String getComentarios() {
		return comentarios;
	}

	public void setComentarios(String comentarios) {
		this.comentarios = comentarios;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getNombre_corto() {
		return nombre_corto;
	}

	public void setNombre_corto(String nombre_corto) {
		this.nombre_corto = nombre_corto;
	}

	public String getRazon_social() {
		return razon_social;
	}

	public void setRazon_social(String razon_social) {
		this.razon_social = razon_social;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getVendedor_nombre() {
		return vendedor_nombre;
	}

	public void setVendedor_nombre(String vendedor_nombre) {
		this.vendedor_nombre = vendedor_nombre;
	}

	public String getEntrega_pendiente() {
		return entrega_pendiente;
	}

	public void setEntrega_pendiente(String entrega_pendiente) {
		this.entrega_pendiente = entrega_pendiente;
	}

	public String getEntrega_reparto() {
		return entrega_reparto;
	}

	public void setEntrega_reparto(String entrega_reparto) {
		this.entrega_reparto = entrega_reparto;
	}

	public String getEntrega_transporte() {
		return entrega_transporte;
	}

	public void setEntrega_transporte(String entrega_transporte) {
		this.entrega_transporte = entrega_transporte;
	}

	public String getEntrega_retiro() {
		return entrega_retiro;
	}

	public void setEntrega_retiro(String entrega_retiro) {
		this.entrega_retiro = entrega_retiro;
	}

	public String getPagos_registrados() {
		return pagos_registrados;
	}

	public void setPagos_registrados(String pagos_registrados) {
		this.pagos_registrados = pagos_registrados;
	}

	public String getPagos_pendiente() {
		return pagos_pendiente;
	}

	public void setPagos_pendiente(String pagos_pendiente) {
		this.pagos_pendiente = pagos_pendiente;
	}

	public String getPrecio_neto_usd() {
		return precio_neto_usd;
	}

	public void setPrecio_neto_usd(String precio_neto_usd) {
		this.precio_neto_usd = precio_neto_usd;
	}

	public String getPrecio_iva_usd() {
		return precio_iva_usd;
	}

	public void setPrecio_iva_usd(String precio_iva_usd) {
		this.precio_iva_usd = precio_iva_usd;
	}

	public String getPrecio_total_usd() {
		return precio_total_usd;
	}

	public void setPrecio_total_usd(String precio_total_usd) {
		this.precio_total_usd = precio_total_usd;
	}

	public String getTotal_usd() {
		return total_usd;
	}

	public void setTotal_usd(String total_usd) {
		this.total_usd = total_usd;
	}

	public String getPagos_registrados_usd() {
		return pagos_registrados_usd;
	}

	public void setPagos_registrados_usd(String pagos_registrados_usd) {
		this.pagos_registrados_usd = pagos_registrados_usd;
	}

	public String getPagos_pendientes_usd() {
		return pagos_pendientes_usd;
	}

	public void setPagos_pendientes_usd(String pagos_pendientes_usd) {
		this.pagos_pendientes_usd = pagos_pendientes_usd;
	}

	public String getSemaforo() {
		return semaforo;
	}

	public void setSemaforo(String semaforo) {
		this.semaforo = semaforo;
	}

	public String getTipo_venta() {
		return tipo_venta;
	}

	public void setTipo_venta(String tipo_venta) {
		this.tipo_venta = tipo_venta;
	}

	public String getFecha_pedido() {
		return fecha_pedido;
	}

	public void setFecha_pedido(String fecha_pedido) {
		this.fecha_pedido = fecha_pedido;
	}
	public String getDevolucion() {
		return devolucion;
	}

	public void setDevolucion(String devolucion) {
		this.devolucion = devolucion;
	}

	public int getEntrega_fotos() {
		return entrega_fotos;
	}

	public void setEntrega_fotos(int entrega_fotos) {
		this.entrega_fotos = entrega_fotos;
	}

	public String getUsuario_alta() {
		return usuario_alta;
	}

	public void setUsuario_alta(String usuario_alta) {
		this.usuario_alta = usuario_alta;
	}

	public int getCliente_incobrable() {
		return cliente_incobrable;
	}

	public void setCliente_incobrable(int cliente_incobrable) {
		this.cliente_incobrable = cliente_incobrable;
	}

	public int getPedido_productos_cantidad() {
		return pedido_productos_cantidad;
	}

	public void setPedido_productos_cantidad(int pedido_productos_cantidad) {
		this.pedido_productos_cantidad = pedido_productos_cantidad;
	}

	public int getPedido_incobrable() {
		return pedido_incobrable;
	}

	public void setPedido_incobrable(int pedido_incobrable) {
		this.pedido_incobrable = pedido_incobrable;
	}

	public int getIncobrable() {
		return incobrable;
	}

	public void setIncobrable(int incobrable) {
		this.incobrable = incobrable;
	}

	public String getPedido_armado() {
		return pedido_armado;
	}

	public void setPedido_armado(String pedido_armado) {
		this.pedido_armado = pedido_armado;
	}

	public String getFecha_entregado() {
		return fecha_entregado;
	}

	public void setFecha_entregado(String fecha_entregado) {
		this.fecha_entregado = fecha_entregado;
	}

	public String getPedido_entregado() {
		return pedido_entregado;
	}

	public void setPedido_entregado(String pedido_entregado) {
		this.pedido_entregado = pedido_entregado;
	}

	public String getPedido_borrado() {
		return pedido_borrado;
	}

	public void setPedido_borrado(String pedido_borrado) {
		this.pedido_borrado = pedido_borrado;
	}

	public String getBorrado() {
		return borrado;
	}

	public void setBorrado(String borrado) {
		this.borrado = borrado;
	}

	public String getMuestras() {
		return muestras;
	}

	public void setMuestras(String muestras) {
		this.muestras = muestras;
	}

	public String getHerrajes() {
		return herrajes;
	}

	public void setHerrajes(String herrajes) {
		this.herrajes = herrajes;
	}

	public String getTelas() {
		return telas;
	}

	public void setTelas(String telas) {
		this.telas = telas;
	}

	public String getVerticales() {
		return verticales;
	}

	public void setVerticales(String verticales) {
		this.verticales = verticales;
	}

	public String getDeposito_notas() {
		return deposito_notas;
	}

	public void setDeposito_notas(String deposito_notas) {
		this.deposito_notas = deposito_notas;
	}

	public String getPedido_confirmado() {
		return pedido_confirmado;
	}

	/**
	 * Parses the text into confirmado first: "1" sets confirmado to 1, while "si" or null throws,
	 * is swallowed, and leaves confirmado at its previous value.
	 */
	public void setPedido_confirmado(String pedido_confirmado) {
		try {
			this.confirmado = Integer.parseInt(pedido_confirmado);
		} catch (Exception e) { }
		// Stored even when parsing failed, so the string can hold text that confirmado does not
		// reflect.
		this.pedido_confirmado = pedido_confirmado;
	}

	public String getFecha_dolar() {
		return fecha_dolar;
	}

	public void setFecha_dolar(String fecha_dolar) {
		this.fecha_dolar = fecha_dolar;
	}

	public int getPuede_confirmar() {
		return puede_confirmar;
	}

	public void setPuede_confirmar(int puede_confirmar) {
		this.puede_confirmar = puede_confirmar;
	}

	public String getTipo_pedido() { return tipo_pedido; }

	public void setTipo_pedido(String tipo_pedido) { this.tipo_pedido = tipo_pedido; }

	/**
	 * Tests the cases in a fixed priority and returns the first that matches. If reparto and
	 * retiro are both "1", the reparto label wins. If tipo_venta is "venta" and devolucion is "1",
	 * the first case matches and "VENTA" is returned ahead of any delivery flag.
	 */
	public String getDeliveryType(Context context) {
		// The emptiness check is evaluated first, so isFailure, which lower-cases tipo_venta, is
		// only reached when that check passes.
		if (!StringHelper.isEmpty(getTipo_venta()) && isFailure())  {

			// Returns the sale type itself in upper case, so "falla" gives "FALLA" rather than a
			// string resource.
			return getTipo_venta().toUpperCase();

		} else if(!StringHelper.isEmpty(getEntrega_reparto()) && getEntrega_reparto().compareTo("1") == 0) {

			// Labels come from string resources, so the Context is needed only for these branches.
			return context.getString(R.string.delivery_type_reparto);

		} else if(!StringHelper.isEmpty(getEntrega_retiro()) && getEntrega_retiro().compareTo("1") == 0) {

			// Reached only when reparto is not "1"; a value such as " 1" or "01" does not count as
			// set.
			return context.getString(R.string.delivery_type_retira);

		} else if (!StringHelper.isEmpty(getEntrega_transporte()) && getEntrega_transporte().compareTo("1") == 0) {

			// Checked after retiro, so an order marked for both retiro and transporte shows the
			// retiro label.
			return context.getString(R.string.delivery_type_transporte);

		} else if (!StringHelper.isEmpty(getPedido_armado()) &&  getPedido_armado().compareTo("1") == 0) {

			// The armed label sits below all three delivery flags and above the free-text
			// forma_entrega.
			return context.getString(R.string.delivery_type_armed);

		} else if (!StringHelper.isEmpty(getForma_entrega())) {

			// A free-text value, so the result can be any upper-cased string, for example "envio"
			// becomes "ENVIO".
			return getForma_entrega().toUpperCase();

		} else {

			// Returned when no flag is "1" and forma_entrega is empty, so callers always get a
			// string from this method.
			return Constantes.EMPTY;
		}
	}

	/**
	 * True when tipo_venta, in lower case, equals "devolucion" or "falla", or when devolucion
	 * equals "1" ignoring case. The caller must make sure tipo_venta is not null. devolucion is
	 * read only when tipo_venta matches neither word, and a null devolucion does not match.
	 */
	public boolean isFailure() {
		// Example: tipo_venta "Falla" lower-cases to "falla" and matches without reading
		// devolucion; "venta" matches only when devolucion is "1".
		return this.getTipo_venta().toLowerCase().compareTo("devolucion") == 0 || this.getTipo_venta().toLowerCase().compareTo("falla") == 0 || "1".equalsIgnoreCase(this.getDevolucion());
	}

	/**
	 * Mapear incobrable de Cliente entity
	 * **/
	public void setClienteIncobrableMapper(Cliente cliente) {
		// A null Cliente leaves the current cliente_incobrable value unchanged instead of
		// resetting it.
		if (cliente != null) {
			// Only the incobrable value is copied; the other client fields of this order are not
			// touched.
			this.cliente_incobrable = cliente.getIncobrable();
		}
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		this.contacto = contacto;
	}

	public String getFecha_confirmado() {
		return fecha_confirmado;
	}

	public void setFecha_confirmado(String fecha_confirmado) {
		this.fecha_confirmado = fecha_confirmado;
	}

	/**
	 * An int that readFromParcel restores with readInt, unlike fecha_confirmado next to it, which
	 * travels as a string.
	 */
	public int getDias_confirmado() {
		return dias_confirmado;
	}

	public void setDias_confirmado(int dias_confirmado) {
		this.dias_confirmado = dias_confirmado;
	}

	/**
	 * Stored as text; nothing here reads it or checks its format.
	 */
	public String getDias_confirmado_color() {
		return dias_confirmado_color;
	}

	public void setDias_confirmado_color(String dias_confirmado_color) {
		this.dias_confirmado_color = dias_confirmado_color;
	}

	public String getDeuda_semaforo() {
		return deuda_semaforo;
	}

	public void setDeuda_semaforo(String deuda_semaforo) {
		this.deuda_semaforo = deuda_semaforo;
	}

	/**
	 * Kept as text like total, neto and the other money fields; no method here parses or adds
	 * them.
	 */
	public String getCosto_total() {
		return costo_total;
	}

	public void setCosto_total(String costo_total) {
		this.costo_total = costo_total;
	}

	public String getGanancia_total() {
		return ganancia_total;
	}

	public void setGanancia_total(String ganancia_total) {
		this.ganancia_total = ganancia_total;
	}

	public String getGanancia_porcentaje() {
		return ganancia_porcentaje;
	}

	public void setGanancia_porcentaje(String ganancia_porcentaje) {
		this.ganancia_porcentaje = ganancia_porcentaje;
	}

	/**
	 * Holds the last value in both parcel lists, so its position there must not move.
	 */
	public String getNotas_total() {
		return notas_total;
	}

	public void setNotas_total(String notas_total) {
		this.notas_total = notas_total;
	}
}
