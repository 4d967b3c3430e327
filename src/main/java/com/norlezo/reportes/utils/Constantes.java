/*
 * Collects the program's fixed values as public static fields. These are lookup keys whose text
 * mostly repeats the field name, small integer codes for screen results, list positions and grid
 * rows, lower-case parameter names, Spanish display texts, and status and type strings such as
 * delivery states and payment kinds. Other classes read the fields directly; the class has no
 * logic and needs no setup or call order. Each final field has a literal initializer, so it is a
 * compile-time constant: its value is copied into every class that reads it, a changed value takes
 * effect only in classes compiled afterwards, and any of them can serve as a switch case label.
 */
package com.norlezo.reportes.utils;

/**
 * Declares only static fields and no methods, so callers reach members as Constantes.NAME. Code
 * that stores or matches these strings works on the value, never on the field name, so renaming a
 * field changes no behaviour, while editing a value changes every comparison built on it. Several
 * fields below share one value, and such fields cannot be told apart at run time.
 */
public class Constantes {

    /**
     * The address ends with a slash, so a relative path is joined by plain concatenation without a
     * leading slash of its own; adding one would put two slashes in the result.
     */
    public static final String SM_PLATFORM = "https://admin.vendor.example/";
    /**
     * An int rather than a String, unlike the identifiers around it, so building text from it goes
     * through String.valueOf or concatenation, and comparing it with a string value needs
     * Integer.parseInt first.
     */
    public static final int APP_ID = 6;
    /**
     * This key and APP_CURRENT_VERSION hold different text, so a value written under one is never
     * found under the other.
     */
    public static final String APP_NEW_VERSION = "APP_NEW_VERSION";
    /**
     * A dotted package-style name rather than an upper-case key like its neighbours, so it has to
     * keep its exact dotted form wherever it is matched.
     */
    public static final String APP_UPDATE = "com.norlezo.updater";
    public static final String APP_CURRENT_VERSION = "APP_CURRENT_VERSION";
    /**
     * The lower-case short name of the program; it differs from APP_ORIGIN_NAME below, whose text
     * is not this value.
     */
    public static final String APP_NAME = "reportes";
    /**
     * Like the other KEY_LAST_ fields in this class, the text repeats the field name exactly, so a
     * literal spelled any other way misses the entry.
     */
    public static final String KEY_LAST_CAN_UPDATE= "KEY_LAST_CAN_UPDATE";

    /**
     * Broadcast action names. Every field here whose name ends in BROADCAST holds a distinct
     * value, and a receiver that matches actions by text can tell them apart only through those
     * values.
     */
    public static final String CRASH_APP_BROADCAST = "CRASH_APP_BROADCAST";
    /**
     * The value is the text APP_NAME, which is the name of the field above and not its value: with
     * APP_NAME holding "reportes", APP_ORIGIN_NAME.equals(APP_NAME) is false, so the two are not
     * interchangeable.
     */
    public static final String APP_ORIGIN_NAME = "APP_NAME";

    /**
     * Its text differs from VERSION_BROADCAST further down only by the REGULAR_ prefix, so a
     * string match on one never catches the other, while endsWith("VERSION_BROADCAST") catches
     * both.
     */
    public static final String REGULAR_VERSION_BROADCAST = "REGULAR_VERSION_BROADCAST";

    public static final String HASHTAG = "";

    //api
    public static final String API_SERVER = "API_SERVER";

    //reconfig
    public static final String CRASH_JSON_BROADCAST = "CRASH_JSON_BROADCAST";
    /**
     * RECONFIG_BROADCAST, RELOGIN_BROADCAST and the keys KEY_LAST_CONFIG, KEY_LAST_RELOGIN and
     * KEY_RELOGIN all hold different strings, so none of them collides with another despite the
     * similar names.
     */
    public static final String RECONFIG_BROADCAST = "RECONFIG_BROADCAST";
    public static final String RELOGIN_BROADCAST = "RELOGIN_BROADCAST";
    /**
     * Unlike its neighbours, it has no BROADCAST suffix, so a check on that suffix does not
     * include it.
     */
    public static final String NETWORK_STATUS_CHANGED = "NETWORK_STATUS_CHANGED";

    //defines broadcast
    public static final String VERSION_BROADCAST = "VERSION_BROADCAST";
    /**
     * Start and end of one pair: both values begin with SYNC_, so startsWith("SYNC_") matches
     * either, and only equals tells the start from the end.
     */
    public static final String SYNC_STARTED = "SYNC_STARTED";
    public static final String SYNC_FINISHED = "SYNC_FINISHED";

    /**
     * Lacks the KEY_ prefix that most keys carry; the text is still exactly the field name.
     */
    public static final String LAST_SYNC_IMAGE = "LAST_SYNC_IMAGE";

    //api
    public static final String SERVER_ERROR_VERSION = "Es necesario actualizar la APP";
    /**
     * LAST_API_SERVER and API_SERVER are keys with distinct text. SERVER_DEFAULT holds the
     * upper-case word DEFAULT, while the three labels after it are capitalised words, so a
     * case-sensitive comparison has to use these exact spellings.
     */
    public static final String LAST_API_SERVER = "LAST_API_SERVER";
    public static final String SERVER_DEFAULT = "DEFAULT";
    public static final String SERVER_JAGUARPC = "JaguarPC";
    public static final String SERVER_GOOGLE = "Google";
    public static final String SERVER_AMAZON = "Amazon";


    /**
     * A key whose text repeats its own name, like LAST_DATABASE and LAST_USER_LOGIN below; those
     * two drop the KEY_ prefix in both name and value.
     */
    public static final String KEY_LAST_DIALOG_ERROR_SERVER_SHOW= "KEY_LAST_DIALOG_ERROR_SERVER_SHOW";
    public static final String LAST_DATABASE = "LAST_DATABASE";
    public static final String LAST_USER_LOGIN = "LAST_USER_LOGIN";
    public static final String KEY_LAST_RELOGIN = "KEY_LAST_RELOGIN";

    //constantes de pantalla
    public static final int REQUEST_CODE = 99;
    /**
     * Request codes here run from 99 to 116, with 103 and 108 unused in this class. REQUEST_FILTER
     * further down takes 109, so a new code must avoid all of these, since a result handler that
     * switches on the code cannot separate two screens that share one.
     */
    public static final int REQUEST_FILTER_VENTAS_PERIODO = 100;
    public static final int REQUEST_FILTER_VENTAS_DETALLE = 101;
    public static final int REQUEST_FILTER_VENTAS_RANKING = 102;
    public static final int REQUEST_PEDIDO_DETALLE = 104;
    public static final int REQUEST_MANAGE_NOTES = 105;
    public static final int REQUEST_PAGO_DETALLE = 106;
    public static final int REQUEST_FULL_SCREEN_PDF_MEMORY = 107;
    public static final int REQUEST_REMITO_DETALLE = 110;
    public static final int REQUEST_DETALLE_VENTAS = 111;
    public static final int REQUEST_QR_LOGIN = 112;
    public static final int REQUEST_GANANCIA_PEDIDO = 113;
    public static final int REQUEST_STOCK = 114;
    public static final int REQUEST_VENTA_TIPO_PRODUCTO_ANUAL = 115;
    public static final int REQUEST_DEPOSIT_INVOICING = 116;
    /**
     * The KEY_VENTAS_ and KEY_VENTA_ fields hold their own names as text. The singular and plural
     * prefixes differ, so each key has to be referenced through its field rather than built from
     * parts.
     */
    public static final String KEY_VENTAS_TODO = "KEY_VENTAS_TODO";
    public static final String KEY_VENTAS_COLOR = "KEY_VENTAS_COLOR";
    public static final String KEY_VENTAS_MEDIDA = "KEY_VENTAS_MEDIDA";
    public static final String KEY_VENTAS_PERIODO = "KEY_VENTAS_PERIODO";
    public static final String KEY_VENTA_PRODUCTO_DETAIL= "KEY_VENTA_PRODUCTO_DETAIL";
    public static final String KEY_VENTA_PRODUCTO_RESUMEN = "KEY_VENTA_PRODUCTO_RESUMEN" ;
    public static final String KEY_VENTA_PRODUCTO_TYPE = "KEY_VENTA_PRODUCTO_TYPE" ;
    /**
     * KEY_SALES is a prefix of KEY_SALES_BY_PRICE_TYPE, the two KEY_SALES_BY_SELLERS_ keys and
     * KEY_SALES_INVOICING, so startsWith(KEY_SALES) matches all five, and only equals isolates it.
     */
    public static final String KEY_SALES = "KEY_SALES";
    public static final String KEY_TOTAL_SALES = "KEY_TOTAL_SALES";
    public static final String KEY_SALES_BY_PRICE_TYPE= "KEY_SALES_BY_PRICE_TYPE";
    public static final String KEY_VENTA_PRODUCTO_ANUAL= "KEY_VENTA_PRODUCTO_ANUAL";
    public static final String KEY_SALES_BY_SELLERS_SEMANAL= "KEY_SALES_BY_SELLERS_SEMANAL";
    public static final String KEY_SALES_BY_SELLERS_ANUAL= "KEY_SALES_BY_SELLERS_ANUAL";
    public static final String KEY_SALES_INVOICING= "KEY_SALES_INVOICING";
    public static final String KEY_RANGE_PERIOD = "KEY_RANGE_PERIOD";
    public static final String KEY_VER_DEVOLUCIONES = "KEY_VER_DEVOLUCIONES";
    public static final String KEY_VER_MUESTRAS = "KEY_VER_MUESTRAS";


    /**
     * KEY_PDF_URL and KEY_PDF_URI differ by a single final letter; each holds its own name, so
     * they are separate entries.
     */
    public static final String KEY_HTML = "KEY_HTML";
    public static final String KEY_PDF_URL = "KEY_PDF_URL";
    public static final String KEY_PDF_URI = "KEY_PDF_URI";
    /**
     * KEY_NEW_ALERT is a prefix of KEY_NEW_ALERT_COUNT, so a startsWith test on it matches both
     * keys.
     */
    public static final String KEY_NEW_ALERT = "KEY_NEW_ALERT";
    public static final String KEY_NEW_ALERT_COUNT = "KEY_NEW_ALERT_COUNT";
    public static final String KEY_NEW_MESSAGE_ALERT = "KEY_NEW_MESSAGE_ALERT";
    public static final String KEY_NEW_NOTIFICATION_ALERT = "KEY_NEW_NOTIFICATION_ALERT";
    public static final String KEY_BROADCAST_ALERTS = "KEY_BROADCAST_ALERTS";
    public static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    public static final String KEY_IMAGE_URIS = "KEY_IMAGE_URIS";
    public static final String KEY_IMAGE_ID = "KEY_IMAGE_ID";
    public static final String KEY_IMAGE_POSITION = "KEY_IMAGE_POSITION";
    /**
     * Holds "FILTER", not its own name, while KEY_FILTER_RESULT keeps its name; a lookup written
     * with the literal text "KEY_FILTER" finds nothing stored under this key.
     */
    public static final String KEY_FILTER = "FILTER";
    public static final String KEY_FILTER_RESULT = "KEY_FILTER_RESULT";
    public static final String KEY_CALL_API = "KEY_CALL_API";
    public static final String KEY_NO_INVOICE_DETAIL = "KEY_NO_INVOICE_DETAIL";


    public static final String KEY_PEDIDO_DETALLE = "KEY_PEDIDO_DETALLE";
    public static final String KEY_PEDIDO_ACTION = "KEY_PEDIDO_ACTION";
    public static final String KEY_FILE_URI = "KEY_FILE_URI";
    public static final String KEY_MOVIMIENTO_ID = "KEY_MOVIMIENTO_ID";
    public static final String KEY_SCREEN_TITLE = "KEY_SCREEN_TITLE";
    /**
     * Despite the KEY_ prefix, this field and the three after it hold Spanish screen titles, not
     * keys. Any comparison against them depends on the exact wording, accents included.
     */
    public static final String KEY_SCREEN_TITLE_30_DAYS = "Pedidos 30 días";
    public static final String KEY_SCREEN_TITLE_90_DAYS = "Pedidos 90 días";
    public static final String KEY_SCREEN_TITLE_PENDING_ORDERS = "Pedidos a Entregar";
    public static final String KEY_SCREEN_TITLE_PENDING_PAYMENTS = "Pedidos para Cobrar";
    public static final String KEY_SCREEN_ORIENTATION = "KEY_SCREEN_ORIENTATION";
    public static final String KEY_REMITO_JSON = "KEY_REMITO_JSON";
    public static final String KEY_ENTREGAS = "KEY_ENTREGAS";
    /**
     * Holds "ORDER" without the KEY_ prefix, while KEY_ORDERS and KEY_ORDER_DETAIL keep their full
     * names, so the three values share no common prefix.
     */
    public static final String KEY_ORDER = "ORDER";
    public static final String KEY_ORDERS = "KEY_ORDERS";
    public static final String KEY_ORDER_DETAIL = "KEY_ORDER_DETAIL";
    public static final String KEY_PEDIDO_ID = "KEY_PEDIDO_ID";
    public static final String KEY_ESTADO = "KEY_ESTADO";
    public static final String KEY_IMAGE_DELIVERY = "KEY_IMAGE_DELIVERY";
    public static final String KEY_READ_ONLY= "KEY_READ_ONLY";
    public static final String KEY_STOCK_MOVIMIENTOS = "KEY_STOCK_MOVIMIENTOS";
    public static final String KEY_STOCK_DISPONIBLE= "KEY_STOCK_DISPONIBLE";
    public static final String KEY_STOCK_RESERVADO= "KEY_STOCK_RESERVADO";
    public static final String KEY_STOCK_REAL= "KEY_STOCK_REAL";
    public static final String KEY_STOCK_GENERAL= "KEY_STOCK_GENERAL";
    public static final String KEY_STOCK_MOVIMIENTO= "KEY_STOCK_MOVIMIENTO";
    public static final String KEY_PRODUCT_READ_ONLY = "KEY_PRODUCT_READ_ONLY";
    public static final String KEY_IMAGE_CACHE = "KEY_IMAGE_CACHE";
    public static final String KEY_CLIENT_TYPE_FILTERED = "KEY_CLIENT_TYPE_FILTERED";
    public static final String KEY_CLIENT_TYPE_ACTIVE = "KEY_CLIENT_TYPE_ACTIVE";
    public static final String KEY_CLIENT_TYPE_INACTIVE = "KEY_CLIENT_TYPE_INACTIVE";

    public static final String KEY_CLIENT_NAME_FILTERED = "KEY_CLIENT_NAME_FILTERED";
    public static final String KEY_CLIENT_CUIT_FILTERED = "KEY_CLIENT_CUIT_FILTERED";
    public static final String KEY_CLIENT_STATUS_FILTERED = "KEY_CLIENT_STATUS_FILTERED";
    public static final String KEY_CUIT_RAZON_SOCIAL_FILTERED = "KEY_CUIT_RAZON_SOCIAL_FILTERED";
    public static final String KEY_PURCHASE = "KEY_PURCHASE";
    public static final String KEY_COMPANY_FILTERED = "KEY_COMPANY_FILTERED";
    public static final String KEY_STATE_FILTERED = "KEY_STATE_FILTERED";
    public static final String KEY_ESTADO_FILTERED = "KEY_ESTADO_FILTERED";
    public static final String KEY_DATE_FROM = "KEY_DATE_FROM";
    public static final String KEY_CUIT = "KEY_CUIT";
    public static final String KEY_PDF_MODE = "KEY_PDF_MODE";
    public static final String KEY_TIPO_PEDIDO = "KEY_TIPO_PEDIDO";
    /**
     * Holds the bare word "IMAGE", not its own name, unlike the other image keys above.
     */
    public static final String KEY_IMAGE_FROM_SCANNER = "IMAGE";

    public static final String KEY_CASH_ID = "KEY_CASH_ID";
    /**
     * The three keys after this one extend its text with _NEW, _EDIT and _PURCHASE_EDIT, so
     * startsWith(KEY_CAM_SCANNER_FROM) matches all four.
     */
    public static final String KEY_CAM_SCANNER_FROM = "KEY_CAM_SCANNER_FROM";
    public static final String KEY_CAM_SCANNER_FROM_NEW = "KEY_CAM_SCANNER_FROM_NEW";
    public static final String KEY_CAM_SCANNER_FROM_EDIT = "KEY_CAM_SCANNER_FROM_EDIT";
    public static final String KEY_CAM_SCANNER_FROM_PURCHASE_EDIT = "KEY_CAM_SCANNER_FROM_PURCHASE_EDIT";
    /**
     * A dotted package-style name rather than an upper-case key like the fields around it.
     */
    public static final String CAM_SCANNER = "com.intsig.camscanner";
    public static final String KEY_CURRENCY_CASH = "KEY_CURRENCY_CASH";
    public static final String KEY_CASH_CURRENCY_PAYMENT = "KEY_CASH_CURRENCY_PAYMENT";
    public static final String KEY_STOCK = "KEY_STOCK";
    public static final String KEY_CODIGO_PRODUCTO = "KEY_CODIGO_PRODUCTO";
    public static final String KEY_CODIGO_UNICO = "KEY_CODIGO_UNICO";

    /**
     * This field and the four after it drop the KEY_ prefix from their values; KEY_RECEIPT and
     * KEY_RECEIPTS below keep it.
     */
    public static final String KEY_EMPTY_ACTION = "EMPTY_ACTION";
    public static final String KEY_EDITED_RECEIPT = "EDITED_RECEIPT";
    public static final String KEY_NEW_RECEIPT = "NEW_RECEIPT";
    public static final String KEY_RECEIPT = "KEY_RECEIPT";
    public static final String KEY_RECEIPTS = "KEY_RECEIPTS";
    public static final String KEY_NEW_PRODUCT = "NEW_PRODUCT";
    public static final String KEY_DELETED_PRODUCT = "KEY_DELETED_PRODUCT";

    public static final String KEY_ROTATE= "KEY_ROTATE";

    //prices
    public static final String KEY_CLIENT_PRICE= "KEY_CLIENT_PRICE";
    /**
     * KEY_PRICE is a prefix of KEY_PRICES and KEY_PRICES_GENERAL, so only an exact comparison
     * keeps the three apart.
     */
    public static final String KEY_PRICE = "KEY_PRICE";
    public static final String KEY_PRICES_GENERAL= "KEY_PRICES_GENERAL";
    public static final String KEY_PRICES= "KEY_PRICES";
    public static final String KEY_CLIENT_PRICES= "KEY_CLIENT_PRICES";
    public static final String KEY_CODIGOS_REFERENCIA_LIST= "KEY_CODIGOS_REFERENCIA_LIST";
    public static final String KEY_CODIGOS_DETALLE_LIST= "KEY_CODIGOS_DETALLE_LIST";
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_POSITION = "KEY_POSITION";
    /**
     * The new, edited and deleted client-price keys hold three distinct strings, so code that
     * branches on them with equals reaches exactly one branch per value.
     */
    public static final String KEY_NEW_CLIENT_PRICE= "KEY_NEW_CLIENT_PRICE";
    public static final String KEY_EDITED_CLIENT_PRICE= "KEY_EDITED_CLIENT_PRICE";
    public static final String KEY_TIPO_VENTA= "KEY_TIPO_VENTA";
    public static final String KEY_DELETED_CLIENT_PRICE= "KEY_DELETED_CLIENT_PRICE";
    //payment
    public static final String KEY_PAYMENT= "KEY_PAYMENT";
    /**
     * KEY_PAYMENT is a prefix of this key and of KEY_PAYMENT_COMPLETED and the KEY_PAYMENT_CHECK_
     * keys, so startsWith(KEY_PAYMENT) matches them all.
     */
    public static final String KEY_PAYMENT_TYPE= "KEY_PAYMENT_TYPE";
    /**
     * Only the key is here; PAYMENT_COMPLETED further down is a different field whose value is
     * "1".
     */
    public static final String KEY_PAYMENT_COMPLETED  = "KEY_PAYMENT_COMPLETED";
    public static final String KEY_FAST_PAYMENT  = "KEY_FAST_PAYMENT";
    public static final String KEY_CAJA_USUARIOS_PARAMETERS  = "KEY_CAJA_USUARIOS_PARAMETERS";

    //reports
    public static final String KEY_TYPE_ORDER= "KEY_TYPE_ORDER";
    public static final String KEY_COMISSION_PAYMENTS_PERIOD = "KEY_COMISSION_PAYMENTS_PERIOD";


    /**
     * The value carries a _DEP suffix that the field name lacks, so the literal text "KEY_HASH"
     * does not match it.
     */
    public static final String KEY_HASH = "KEY_HASH_DEP";
    public static final String KEY_BANK_FILTERED = "KEY_BANK_FILTERED";
    public static final String KEY_INVOICE_DETAIL = "KEY_INVOICE_DETAIL";
    public static final String KEY_INVOICING_COMPANY = "KEY_INVOICING_COMPANY";
    public static final String KEY_CASH_NAME = "KEY_CASH_NAME";
    public static final String KEY_NRO_COMRPOBANTE_FILTERED = "KEY_NRO_COMRPOBANTE_FILTERED";
    public static final String KEY_RECEIPT_NUMBER_FILTERED = "KEY_RECEIPT_NUMBER_FILTERED";
    public static final String KEY_TIPO_COMPROBANTE_FILTERED = "KEY_TIPO_COMPROBANTE_FILTERED";
    public static final String KEY_CASH_MOVEMENTS = "KEY_CASH_MOVEMENTS";
    public static final String KEY_PENDING_PAYMENTS= "KEY_PENDING_PAYMENTS";


    //pedidos
    public static final String KEY_IS_ORDER_CONFIRMED = "KEY_IS_ORDER_CONFIRMED";


    //filters
    public static final String KEY_ACCOUNT_TYPE= "KEY_ACCOUNT_TYPE";
    public static final String KEY_ACCOUNT_TYPE_CC= "KEY_ACCOUNT_TYPE_CC";
    /**
     * These account flags use the words SI and NO, while YES and NO further down hold "1" and "0".
     * Comparing a flag with the NO field therefore tests against "0", not "NO".
     */
    public static final String KEY_ACCOUNT_TYPE_CC_SI = "SI";
    public static final String KEY_ACCOUNT_TYPE_CC_NO = "NO";
    public static final String KEY_DISCONTINUO_FILTERED = "KEY_DISCONTINUO_FILTERED";
    public static final String KEY_IVA_DIFFERENCE = "KEY_IVA_DIFFERENCE";

    /**
     * Ends with an underscore, so the prefix joins an identifier directly: with 42,
     * PREFIX_PDF_REMITODETALLEANDEDIT + 42 gives "PREFIX_PDF_REMITODETALLEANDEDIT_42".
     */
    public static final String PREFIX_PDF_REMITODETALLEANDEDIT= "PREFIX_PDF_REMITODETALLEANDEDIT_";
    public static final String PREFIX_PDF_PAGODETALLEANDEDIT = "PREFIX_PDF_PAGODETALLEANDEDIT_";
    /**
     * Unlike the PDF prefixes on either side, this one has no trailing underscore, so
     * PREFIX_PDF_KEY + 42 yields "PREFIX_PDF_KEY42"; PREFIX_BITMAP_KEY below behaves the same way.
     */
    public static final String PREFIX_PDF_KEY= "PREFIX_PDF_KEY";

    public static final String FILTER_SELLER = "FILTER_SELLER";
    public static final String FILTER_DELIVERY_TYPE= "FILTER_DELIVERY_TYPE";
    public static final String PREFIX_BITMAP_KEY= "PREFIX_BITMAP_KEY";
    /**
     * Ends with an underscore like PREFIX_PDF_REMITODETALLEANDEDIT, so the same concatenation
     * gives a name of the form "PREFIX_PDF_FACTURADELPEDIDO_42".
     */
    public static final String PREFIX_PDF_FACTURADELPEDIDO= "PREFIX_PDF_FACTURADELPEDIDO_";

    public static final String KEY_PAYMENT_CHECK_CAMERA = "KEY_PAYMENT_CHECK_CAMERA";
    public static final String KEY_PAYMENT_CHECK_GALERY = "KEY_PAYMENT_CHECK_GALERY";
    public static final String KEY_PAYMENT_CHECK_PDF = "KEY_PAYMENT_CHECK_PDF";
    public static final String KEY_PAYMENT_CHECK_METHOD= "KEY_PAYMENT_CHECK_METHOD";
    public static final String KEY_CHEQUE = "KEY_CHEQUE";
    public static final String KEY_COLOR_SPINNER= "KEY_COLOR_SPINNER";
    public static final String KEY_MEDIDA_SPINNER= "KEY_MEDIDA_SPINNER";
    public static final String KEY_SOLO_STOCK= "KEY_SOLO_STOCK";
    public static final String PRODUCTOS_KEY= "PRODUCTOS_KEY";
    public static final String CLIENTES_VENDEDOR_KEY = "CLIENTES_VENDEDOR_KEY";
    public static final String KEY_BANK = "KEY_BANK";
    public static final String KEY_CLASS_NAME = "KEY_CLASS_NAME";
    public static final String KEY_AMOUNT_DOLLARS = "KEY_AMOUNT_DOLLARS";
    public static final String KEY_SELLER = "KEY_SELLER";
    public static final String KEY_SELLERS = "KEY_SELLERS";
    /**
     * KEY_SELLER, KEY_SELLERS and KEY_VENDEDOR are three different strings, so a value put under
     * one is never read back through another.
     */
    public static final String KEY_VENDEDOR = "KEY_VENDEDOR";
    public static final String KEY_USERS = "KEY_USERS";
    public static final String KEY_CHEQUES = "KEY_CHEQUES";
    public static final String KEY_CHEQUE_ID = "KEY_CHEQUE_ID";
    public static final String KEY_CLIENTE_PAGOS_CHEQUE = "KEY_CLIENTE_PAGOS_CHEQUE";
    public static final String KEY_CLIENTE = "KEY_CLIENTE";
    public static final String KEY_CLIENTE_OBJ = "KEY_CLIENTE_OBJ";
    public static final String KEY_CONTACTO = "KEY_CONTACTO";
    public static final String KEY_CONTACTOS= "KEY_CONTACTOS";
    public static final String KEY_CLIENTS_FLAG = "KEY_CLIENTS_FLAG";
    public static final String KEY_CLIENTS_FLAG_BIG_SIZE = "KEY_CLIENTS_FLAG_BIG_SIZE";
    public static final String KEY_CLIENTS = "KEY_CLIENTS";
    public static final String KEY_CLIENT_NAME = "KEY_CLIENT_NAME";
    public static final String KEY_DELIVERIES = "KEY_DELIVERIES";
    public static final String KEY_USER_FILTERED = "KEY_USER_FILTERED";
    public static final String KEY_USER_NAME_FILTERED = "KEY_USER_NAME_FILTERED";
    public static final String KEY_SELLER_FILTERED = "KEY_SELLER_FILTERED";
    public static final String KEY_ORDER_FILTERED = "KEY_ORDER_FILTERED";
    public static final String KEY_CATEGORIE_FILTERED = "KEY_CATEGORIE_FILTERED";
    public static final String KEY_CODIGO_FILTERED = "KEY_CODIGO_FILTERED";
    public static final String KEY_GASTO_CODIGO_FILTERED = "KEY_GASTO_CODIGO_FILTERED";
    public static final String KEY_CATEGORIE_NAME_FILTERED = "KEY_CATEGORIE_NAME_FILTERED";
    public static final String KEY_MODELO_FILTERED = "KEY_MODELO_FILTERED";
    public static final String KEY_MOVEMENT_TYPE_FILTERED = "KEY_MOVEMENT_TYPE_FILTERED";
    public static final String KEY_TENEDOR_FILTERED = "KEY_TENEDOR_FILTERED";
    public static final String KEY_TIPO_GASTO_FILTERED = "KEY_TIPO_GASTO_FILTERED";
    public static final String KEY_PERIOD_FILTERED  = "KEY_PERIOD_FILTERED";
    public static final String KEY_SERIE_FILTERED = "KEY_SERIE_FILTERED";
    public static final String KEY_NOTE_FILTERED = "KEY_NOTE_FILTERED";
    public static final String KEY_COLOR_FILTERED = "KEY_COLOR_FILTERED";
    public static final String KEY_LIBRADOR_FILTERED = "KEY_LIBRADOR_FILTERED";
    public static final String KEY_MEDIDA_FILTERED = "KEY_MEDIDA_FILTERED";
    public static final String KEY_CURRENCY_FILTERED = "KEY_CURRENCY_FILTERED";
    public static final String KEY_OPERACION_FILTERED = "KEY_OPERACION_FILTERED";
    /**
     * Since and until bounds for dates, amounts and earnings each get a separate key. Nothing here
     * ties a pair together or checks that the since bound comes before the until bound.
     */
    public static final String KEY_SINCE_DATE_FILTERED = "KEY_SINCE_DATE_FILTERED";
    public static final String KEY_UNTIL_DATE_FILTERED = "KEY_UNTIL_DATE_FILTERED";
    public static final String KEY_SINCE_AMOUNT_FILTERED = "KEY_SINCE_AMOUNT_FILTERED";
    public static final String KEY_UNTIL_AMOUNT_FILTERED = "KEY_UNTIL_AMOUNT_FILTERED";
    /**
     * The KEY_FECHA_ pairs hold upper-case key text, while the PARAM_FECHA_ fields further down
     * hold lower-case parameter names such as "fecha_desde", so the two families cannot be swapped
     * for each other.
     */
    public static final String KEY_FECHA_ENTREGA_DESDE = "KEY_FECHA_ENTREGA_DESDE";
    public static final String KEY_FECHA_ENTREGA_HASTA = "KEY_FECHA_ENTREGA_HASTA";
    public static final String KEY_FECHA_DESDE = "KEY_FECHA_DESDE";
    public static final String KEY_FECHA_HASTA = "KEY_FECHA_HASTA";
    public static final String KEY_FECHA_CONFIRMADO_DESDE = "KEY_FECHA_CONFIRMADO_DESDE";
    public static final String KEY_FECHA_CONFIRMADO_HASTA = "KEY_FECHA_CONFIRMADO_HASTA";
    public static final String KEY_ORDER_BY_FILTERED = "KEY_ORDER_BY_FILTERED";
    public static final String KEY_SINCE_EARNINGS_FILTERED = "KEY_SINCE_EARNINGS_FILTERED";
    public static final String KEY_UNTIL_EARNINGS_FILTERED = "KEY_UNTIL_EARNINGS_FILTERED";

    public static final String KEY_GROUP = "KEY_GROUP";
    public static final String KEY_GROUP_NUMBER = "KEY_GROUP_NUMBER";
    public static final String KEY_DETALLE_VENTAS_PERIODO = "KEY_DETALLE_VENTAS_PERIODO";
    public static final String KEY_DETALLE_VENTAS = "KEY_DETALLE_VENTAS";
    public static final String KEY_TMF_TYPE = "KEY_TMF_TYPE";
    public static final String KEY_SELECTED_ORIENTATION = "KEY_SELECTED_ORIENTATION";
    public static final String KEY_FROM_NEW_ORDER = "KEY_FROM_NEW_ORDER";

    public static final String KEY_RELOGIN= "KEY_RELOGIN";
    /**
     * Its text extends KEY_AUTO_NEW_PURCHASE with _NO, so startsWith(KEY_AUTO_NEW_PURCHASE)
     * matches both keys.
     */
    public static final String KEY_AUTO_NEW_PURCHASE_NO = "KEY_AUTO_NEW_PURCHASE_NO";
    public static final String KEY_AUTO_NEW_PURCHASE= "KEY_AUTO_NEW_PURCHASE";
    public static final String KEY_AUTO_NEW_CASH_PAYMENT= "KEY_AUTO_NEW_CASH_PAYMENT";
    public static final String KEY_AUTO_NEW_CHECK_PAYMENT= "KEY_AUTO_NEW_CHECK_PAYMENT";


    //inicio
    public static final String EMISOR  = "SOSTEN";
    public static String EMPTY  = "";
    /**
     * A single line-feed character with no carriage return.
     */
    public static String SALTO_LINEA = "\n";
    public static final String SEPARATOR  = "_______________________________________________________";
    /**
     * Three space characters, not a tab character, so text indented with it aligns by spaces.
     */
    public static final String TAB  = "   ";
    /**
     * A fixed placeholder text of three characters, including the slash.
     */
    public static final String NO_INFO  = "N/A";
    /**
     * AMOUNT is just the currency symbol. AMOUNT_AR and CURRENCY_ARS both hold "ARS", so equals
     * cannot tell which field a value came from.
     */
    public static final String AMOUNT ="$";
    public static final String AMOUNT_AR ="ARS";
    /**
     * Ends with a space, so AMOUNT_USD + "100" yields "USD 100". For the same reason,
     * AMOUNT_USD.equals(CURRENCY_USD) is false unless the value is trimmed first.
     */
    public static final String AMOUNT_USD ="USD ";
    /**
     * Includes its parentheses, so it can be appended after an amount as is; CURRENCY_NAME_ARS
     * below has the same form.
     */
    public static final String CURRENCY_NAME_USD ="(Dólares)";
    public static final String CURRENCY_ARS = "ARS";
    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_NAME_ARS ="(Pesos)";
    /**
     * Uses a comma as the decimal separator, so Double.parseDouble throws NumberFormatException on
     * it; turning it into a number needs a parser that accepts commas.
     */
    public static final String DOLLAR_TO_DOLLAR_QUOTATION ="1,00";
    public static final String DATE = "FECHA";
    /**
     * A pattern whose letters mean four-digit year, two-digit month and two-digit day, joined by
     * hyphens, as accepted by SimpleDateFormat and DateTimeFormatter.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Held as a String, so it goes straight into text parameters; arithmetic on it needs
     * Integer.parseInt first.
     */
    public static final String PAGED = "50";
    /**
     * The ITEM_ codes run from 0 to 8 with no gaps or repeats, so they can also serve as
     * zero-based positions. Inserting a new one in the middle means renumbering every code after
     * it.
     */
    public static final int MAIN_ITEM = 0;
    public static final int ITEM_PEDIDO = 1;
    public static final int ITEM_ENTREGAS = 2;
    public static final int ITEM_CAJA = 3;
    public static final int ITEM_CHEQUE = 4;
    public static final int ITEM_CLIENTES = 5;
    public static final int ITEM_FACTURAS_TICKETS = 6;
    public static final int ITEM_GASTO_SIN_FACTURA = 7;
    public static final int ITEM_MI_PERFIL = 8;

    /**
     * The type codes and the descriptions differ: checks use "PagoCheque" and "Pago" as types but
     * "Cheque" and "Efectivo" as descriptions, and PAYMENT_DEPOSIT_TYPE has the same value as
     * DEPOSIT below.
     */
    public static final String PAYMENT_INVOICE_TYPE = "Factura";
    public static final String PAYMENT_DEPOSIT_TYPE = "Deposito";
    public static final String PAYMENT_WITHOUT_INVOICE_TYPE = "SinFactura";
    public static final String PAYMENT_TRANSFERENCE_TYPE = "Transferencia";
    public static final String PAYMENT_CHECK_DESCRIP = "Cheque";
    public static final String PAYMENT_CASH_DESCRIP = "Efectivo";
    public static final String PAYMENT_CHECK_TYPE = "PagoCheque";
    public static final String PAYMENT_CASH_TYPE = "Pago";

    /**
     * Masculine and feminine Spanish forms of the same word, with different text, so a match
     * against one misses the other.
     */
    public static final String ALL = "TODOS";
    public static final String ALL2 = "TODAS";
    public static final String PROMEDIO = "PROMEDIO";
    public static final String PROM = "PROM";
    public static final String TOTAL = "TOTAL";
    /**
     * YES, PEDIDO_CONFIRMADO, PEDIDO_ENTREGADO, PAYMENT_OK and PAYMENT_COMPLETED all hold "1", so
     * equals cannot tell which field a value came from.
     */
    public static final String YES = "1";
    public static final String SI = "SI";
    /**
     * Holds "0", as PEDIDO_NO_ENTREGADO does, and it is not the word NO used by
     * KEY_ACCOUNT_TYPE_CC_NO.
     */
    public static final String NO = "0";
    public static final String PEDIDO_CONFIRMADO = "1";
    public static final String PEDIDO_ENTREGADO = "1";
    public static final String PAYMENT_OK = "1";
    public static final String CLIENTS = "clients";
    /**
     * Spanish display text, not a code, so a comparison against it depends on exact wording and
     * case.
     */
    public static final String CASH_DEFAULT= "No Registrar en Caja";
    public static final String PERCENTAGE= "%";
    public static final String PEDIDO_NO_ENTREGADO = "0";
    public static final String COMERCIAL_TYPE  = "COMERCIAL";
    public static final String PAYMENT_COMPLETED  = "1";
    /**
     * Account-type codes with distinct values from C1 to C3; they share the letter C, so only an
     * exact comparison separates them.
     */
    public static final String KEY_ACCOUNT_TYPE_C1 = "C1";
    public static final String KEY_ACCOUNT_TYPE_C2 = "C2";
    public static final String KEY_ACCOUNT_TYPE_C3 = "C3";
    public static final String WITHOUT_SYNC = "SINCRONIZAR";
    /**
     * The store listing address; its id query parameter carries the application package name, so
     * the two must match for the link to reach this program.
     */
    public static final String PLAY_STORE_URL  = "https://play.google.com/store/apps/details?id=com.norlezo.reportes";
    /**
     * Has the same value as PAYMENT_DEPOSIT_TYPE. DEPOSIT_BA extends it with " BA", so
     * startsWith(DEPOSIT) matches both.
     */
    public static final String DEPOSIT = "Deposito";
    public static final String OFFICE = "Oficina";
    public static final String DEPOSIT_BA= "Deposito BA";
    /**
     * Row kinds from 0 to 3 with no gaps, which keeps them within a range that starts at zero and
     * has four entries.
     */
    public static final int GRID_CATEGORY = 0;
    public static final int GRID_SUBTOTAL = 1;
    public static final int GRID_TOTAL_GENERAL = 2;
    public static final int GRID_SEPARADOR = 3;
    /**
     * Only two values, 0 and 1, so a stored orientation outside that pair matches neither field.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final String SEPARATOR_SIMPLE = " - ";
    /**
     * Group codes are strings: "1" to "9", then "20" to "23", with nothing from 10 to 19. Because
     * they are text, sorting puts "20" before "3", and a comparison must use the String, not an
     * int.
     */
    public static final String BLACKOUT_GROUP = "1";
    public static final String SCREEN_GROUP = "2";
    public static final String DECORATIVAS_GROUP = "3";
    public static final String MECANISMOS_GROUP= "4";
    public static final String ACCESORIOS_GROUP = "5";
    public static final String MOTORES_GROUP = "6";
    public static final String ALUMINIOS_GROUP = "7";
    public static final String OTRO_TIPO_TELAS_GROUP = "8";
    public static final String MESH_GROUP = "9";
    public static final String HERRAJES_GROUP = "20";
    public static final String RODAMIENTOS_GROUP = "21";
    public static final String MOSQUITERAS_GROUP = "22";
    public static final String FELPAS_GROUP = "23";
    /**
     * Each of the six KEY_ACTION_ fields here extends KEY_ACTION's text, so startsWith(KEY_ACTION)
     * matches all of them as well as KEY_ACTION itself.
     */
    public static final String KEY_ACTION_DELIVERY = "KEY_ACTION_DELIVERY";
    public static final String KEY_ACTION_DOCUMENT = "KEY_ACTION_DOCUMENT";
    public static final String KEY_ACTION_PHOTOS = "KEY_ACTION_PHOTOS";
    public static final String KEY_ACTION_NOTES = "KEY_ACTION_NOTES";
    public static final String KEY_ACTION_PAYMENT= "KEY_ACTION_PAYMENT";
    public static final String KEY_ACTION_REMITO_DETALLE= "KEY_ACTION_REMITO_DETALLE";
    public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";
    public static final String KEY_PROVEEDOR = "KEY_PROVEEDOR";
    /**
     * The extensions include their leading dot, so a file name is prefix + id + extension:
     * IMAGE_PREFIX with 42 gives "chk42.jpg", PDF_PREFIX gives "factura42.pdf", and RECIBO_PDF,
     * which already ends in an underscore, gives "recibo_42.pdf".
     */
    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String PDF_EXTENSION = ".pdf";
    public static final String IMAGE_PREFIX = "chk";
    public static final String PDF_PREFIX = "factura";
    public static final String RECIBO_PDF = "recibo_";
    /**
     * Eight zero digits, while DEFAULT_PUNTO_VENTA further down has five, so the two defaults have
     * different widths.
     */
    public static final String DEFAULT_COMPROBANTE = "00000000";
    public static final String KEY_PHOTO_METHOD ="KEY_PHOTO_METHOD";
    public static final String KEY_BANKS ="KEY_BANKS";
    /**
     * Both base addresses end with a slash, so a file name is appended directly, for example
     * BANK_URL + "x.png".
     */
    public static final String BANK_URL ="https://files.vendor.example/images/bancos/";
    public static final String PDF_URL = "https://files.vendor.example/";
    /**
     * Placeholder text shown before a choice is made; a selection equal to this exact string means
     * no real value was picked.
     */
    public static final String  seleccione= "-- Seleccione --";

    //pagos
    public static final  int REQUEST_FILTER  = 109;


    /**
     * The same letters a date pattern uses for a two-digit month.
     */
    public static final String MM = "MM";

    //qr code
    public static final String QRCODE = "qrcode";

    //config boxes
    public static final String KEY_CONFIG_BOXES = "KEY_CONFIG_BOXES";
    public static final String KEY_CONFIG_PARAMETERS = "KEY_CONFIG_PARAMETERS";



    /**
     * Lower-case parameter names with a shared solo_ prefix; each differs from KEY_SOLO_STOCK's
     * upper-case text.
     */
    public static final String PARAM_SOLO_HERRAJES = "solo_herrajes";
    public static final String PARAM_SOLO_TELAS = "solo_telas";
    public static final String PARAM_SOLO_STOCK = "solo_stock";
    public static final String PARAM_SOLO_SEMAFORO = "solo_semaforo";

    /**
     * These two keys hold lower-case words instead of their own names. KEY_HERRAJES has the same
     * value as PARAM_HERRAJES, so the two are interchangeable as text.
     */
    public static final String KEY_CORTINAS = "cortinas";
    public static final String KEY_ROLLOS = "KEY_ROLLOS";
    public static final String KEY_HERRAJES = "herrajes";
    public static final String KEY_DECORATIVAS = "KEY_DECORATIVAS";
    public static final String KEY_IMPORTS = "KEY_IMPORTS";
    /**
     * Holds the bare word "PUSH", which is a prefix of PUSH_ACTION and PUSH_MESSAGE, so only an
     * exact comparison separates the three.
     */
    public static final String PUSH_BROADCAST = "PUSH";
    public static final String PUSH_ACTION = "PUSH_ACTION";
    public static final String PUSH_MESSAGE = "PUSH_MESSAGE";

    //codigos
    public static final String CODIGOS = "Codigos";
    //pagos
    public static final String PARAM_CHEQUE_ID="cheque_id";
    public static final String PARAM_NOTA_ID="nota_id";
    public static final String PARAM_NOTA = "nota";
    public static final String PARAM_NOTAS = "notas";
    public static final String PARAM_CHEQUEST_LISTADO = "cheques_listado";
    public static final String PARAM_CAJA_ID = "caja_id";
    public static final String PARAM_CHEQUES_MONTO = "cheques_monto";
    public static final String PARAM_TENEDOR = "tenedor";


    /**
     * Parameter names are lower-case Spanish snake case and must match the receiving side exactly,
     * character for character.
     */
    public static final String PARAM_PASSWD="password";
    public static final String PARAM_USER="usuario";
    public static final String PARAM_USER_MOVEMENT = "usuario_movimiento";
    public static final String PARAM_PEDIDO="pedido";
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_APP_NAME = "app_name";
    public static final String PARAM_DATABASE = "database";
    public static final String PARAM_SYSTEM = "sistema";
    //inicio
    public static final String PARAM_PRODUCTOS="productos";
    public static final String PARAM_CUIT= "cuit";
    public static final String PARAM_PUNTO_VENTA="punto_venta";
    public static final String PARAM_PEDIDO_ID = "pedido_id";
    public static final String PARAM_ID = "id";
    public static final String PARAM_PARENT = "parent";
    public static final String PARAM_RAZON_SOCIAL= "razon_social";
    public static final String PARAM_DESCRIPCION= "descripcion";
    /**
     * Holds the same text as PARAM_DESCRIPCION, so either field produces an identical parameter
     * name.
     */
    public static final String PARA_DESCRIPCION= "descripcion";
    public static final String PARAM_TIPO_PEDIDO= "tipo_pedido";
    public static final String PARAM_DESCRIPCION_USO= "descripcion_uso";
    public static final String PARAM_DIRECCION= "direccion";
    public static final String PARAM_CONTACTO= "contacto";
    public static final String PARAM_REPRESENTANTE_NOMBRE = "representante_nombre";
    public static final String PARAM_REPRESENTANTE_DNI = "representante_dni";
    /**
     * PARAM_ORDEN_POR's value is "ordenar_por", which builds on PARAM_ORDENAR's "ordenar", not on
     * "orden".
     */
    public static final String PARAM_ORDEN="orden";
    public static final String PARAM_ORDENAR="ordenar";
    public static final String PARAM_ORDEN_POR="ordenar_por";
    public static final String PARAM_CODIGO="codigo";
    public static final String PARAM_CODIGOS = "codigos";
    public static final String PARAM_CODIGO_UNICO="codigo_unico";
    public static final String PARAM_CODIGO_PRODUCTO = "codigo_producto";
    public static final String PARAM_CANTIDAD="cantidad";
    public static final String PARAM_COLOR= "color";
    public static final String PARAM_MEDIDA = "medida";
    public static final String PARAM_SERIE = "serie";
    public static final String PARAM_STOCK = "stock";
    public static final String PARAM_GRUPO= "grupo";
    /**
     * PARAM_TIPO and PARAM_TIPO_PAGO further down both hold "tipo", so they name the same
     * parameter.
     */
    public static final String PARAM_TIPO = "tipo";
    public static final String PARAM_TIPO_PRECIO = "tipo_precio";
    public static final String PARAM_DESCUENTO = "descuento";
    public static final String PARAM_LISTADO = "listado";
    public static final String PARAM_TELAS = "telas";
    public static final String PARAM_HERRAJES = "herrajes";
    public static final String PARAM_DECORATIVAS = "decorativas";
    public static final String PARAM_DISCONTINUOS = "discontinuos";
    public static final String PARAM_PROVEEDOR = "proveedor";
    //pedidos
    public static final String PARAM_NUMERO= "numero";
    public static final String PARAM_FECHA = "fecha";
    public static final String PARAM_ANIO = "anio";
    public static final String PARAM_MES = "mes";
    public static final String PARAM_FECHA_ENTREGA_DESDE= "fecha_entrega_desde";
    public static final String PARAM_FECHA_ENTREGA_HASTA= "fecha_entrega_hasta";
    public static final String PARAM_FECHA_DESDE= "fecha_desde";
    public static final String PARAM_FECHA_HASTA= "fecha_hasta";
    public static final String PARAM_FECHA_CONFIRMADO_DESDE= "fecha_confirmado_desde";
    public static final String PARAM_FECHA_CONFIRMADO_HASTA= "fecha_confirmado_hasta";
    public static final String PARAM_CLIENTE= "cliente";
    public static final String PARAM_ESTADO= "estado";
    /**
     * The same text as DELIVERY_PENDING_API and DELIVERY_DELIVERY_API, so these three fields are
     * equal by value.
     */
    public static final String PARAM_ESTADO_VALUE= "Entrega Pendiente";
    public static final String PARAM_COMPRA_ID = "compra_id";
    public static final String PARAM_CODIGO_REFERENCIA = "codigo_referencia";
    public static final String PARAM_BASE_64 = "base64";
    public static final String PARAM_IMAGE = "imagen";
    public static final String PARAM_COMPRA_PDF= "compra_pdf";
    public static final String PARAM_REMITO_PDF= "remito_pdf";
    public static final String PARAM_REMITO_ID = "remito_id";
    public static final String PARAM_DETALLE = "detalle";
    /**
     * The field name says NRO while the value spells out numero_comprobante in full.
     */
    public static final String PARAM_NRO_COMPROBANTE= "numero_comprobante";
    public static final String PARAM_FECHA_EMISION= "fecha_emision";
    public static final String PARAM_CLIENTE_NOMBRE = "cliente_nombre";
    public static final String PARAM_CLIENTE_CUIT = "cliente_cuit";
    public static final String PARAM_MONTO = "monto";
    public static final String PARAM_NETO = "neto";
    public static final String PARAM_GASTO_TIPO= "gasto_tipo";
    public static final String PARAM_GASTO_CODIGO = "gasto_codigo";
    public static final String PARAM_GASTO_PDF= "gasto_pdf";
    public static final String PARAM_GASTO_ID= "gasto_id";
    public static final String PARAM_GASTO_USUARIO= "gasto_usuario";
    /**
     * PARAM_IVA and PARAM_IVA2 are distinct names, "iva" and "iva2"; the second begins with the
     * first's text.
     */
    public static final String PARAM_IVA= "iva";
    public static final String PARAM_IVA2= "iva2";
    public static final String PARAM_IIBB = "iibb";
    public static final String PARAM_NO_GRAVADO = "no_gravado";
    public static final String PARAM_PERIOD = "periodo";
    /**
     * These order flags are names only; the values compared against them elsewhere in this class
     * are "1" and "0".
     */
    public static final String PARAM_PEDIDO_ENTREGADO= "entregado";
    public static final String PARAM_PEDIDO_CONFIRMADO= "confirmado";
    public static final String PARAM_PEDIDO_ARMADO = "armado";
    public static final String PARAM_PEDIDO_IMPRESO = "impreso";
    public static final String PARAM_EFECTIVO = "efectivo";
    public static final String PARAM_MONEDA = "moneda";
    public static final String PARAM_TOTAL = "total";
    public static final String PARAM_LUGAR = "lugar";
    public static final String PARAM_OPERACION = "operacion";
    public static final String PARAM_TELEFONO= "telefono";
    public static final String PARAM_LEIDO= "leido";
    public static final String PARAM_EMPRESA = "empresa";
    public static final String PARAM_MONTO_DESDE = "monto_desde";
    public static final String PARAM_MONTO_HASTA = "monto_hasta";
    public static final String PARAM_GANANCIA_DESDE = "ganancia_desde";
    public static final String PARAM_GANANCIA_HASTA = "ganancia_hasta";
    public static final String PARAM_FECHA_PAGO = "fecha_pago";
    /**
     * PARAM_COTIZACION_DOLAR and PARAM_MONTO_USD are separate names, and only PARAM_MONTO_USD
     * carries the currency code.
     */
    public static final String PARAM_COTIZACION_DOLAR = "cotizacion_dolar";
    public static final String PARAM_MONTO_USD = "monto_usd";
    public static final String PARAM_TIPO_PAGO= "tipo";
    public static final String PARAM_BANCO= "banco";
    public static final String PARAM_TIPO_VENTA = "tipo_venta";

    //cuenta corriente pagos
    public static final String PARAM_CAJA_ORIGEN= "caja_origen";
    public static final String PARAM_CAJA_DESTINO= "caja_destino";
    public static final String PARAM_TIPO_MOVIMIENTO  = "tipo_movimiento";




    //gasto sin comprobante
    public static final String PARAM_TIPO_COMPROBANTE = "tipo_comprobante";
    public static final String KEY_PUNTO_VENTA_FILTERED = "KEY_PUNTO_VENTA_FILTERED";


    //comprobante
    public static final String DEFAULT_PUNTO_VENTA = "00000";

    /**
     * PARAM_FACTURACION and PARAM_FECHA_FOTO are lower-case parameter names, while KEY_PRODUCT
     * between them is an upper-case key.
     */
    public static final String PARAM_FACTURACION = "facturacion";
    public static final String KEY_PRODUCT = "KEY_PRODUCT";
    public static final String PARAM_FECHA_FOTO = "fecha_foto";


    //recortar imagen
    public static final int MAX_PICK_IMAGES = 1;

    public static final String SIN_COMISION = "SIN_COMISION";
    public static final String COMISION = "COMISION";
    public static final String TODO_COMISION = "TODO_COMISION";

    //codigo unico
    public static final String PARAM_LISTADO_DE_CATEGORIA  = "listado_de_categoria";
    /**
     * Both list parameter names begin with "listado_de_", so only the full text separates the
     * category list from the unique-code list.
     */
    public static final String PARAM_LISTADO_DE_CODIGO_UNICO  = "listado_de_codigo_unico";

    //cuenta pagos
    public static final String PARAM_ORDEN_DE_ENTREGA = "Orden de Entrega";

    //pagos
    public static final String PDF_FROM_PHOTO = "PDF_FROM_PHOTO";
    public static final String PDF_FROM_SYSTEM = "PDF_FROM_SYSTEM";
    /**
     * Short labels pair with longer _API texts. DELIVERY_PENDING_API and DELIVERY_DELIVERY_API
     * share "Entrega Pendiente", so mapping that text back to a short label cannot choose between
     * PENDIENTES and ENTREGA.
     */
    public static final String DELIVERY_ARMED = "ARMADO";
    public static final String DELIVERY_ARMED_API = "Armado Pendiente";
    public static final String DELIVERY_PENDING_API = "Entrega Pendiente";
    public static final String DELIVERY_SHIPPING= "TTE.";
    public static final String DELIVERY_SHIPPING_API= "Entrega en Transporte";
    public static final String DELIVERY_DEPOSIT= "RETIRO";
    public static final String DELIVERY_PENDING= "PENDIENTES";
    public static final String DELIVERY_DEPOSIT_API= "Entrega en Deposito";
    public static final String DELIVERY_DELIVERY= "ENTREGA";
    public static final String DELIVERY_DISTRIBUTION= "REPARTO";
    public static final String DELIVERY_DISTRIBUTION_API= "Entrega con Reparto";
    public static final String DELIVERY_DELIVERY_API= "Entrega Pendiente";

    /**
     * Lower-case names ending in _pdf; PEDIDO_PDF holds the plural "pedidos_pdf".
     */
    public static final String CHEQUES_RECHAZADOS_PDF="cheques_rechazados_pdf";
    public static final String PEDIDO_PDF = "pedidos_pdf";
    public static final String RECIBOS_PDF = "recibos_pdf";

    /**
     * PARAM_DEVOLUCIONES here and PARAM_DEVOLUCION further down differ only by the final "es", so
     * they are two distinct names.
     */
    public static final String PARAM_TODO = "todo";
    public static final String PARAM_DEVOLUCIONES = "devoluciones";
    public static final String PARAM_INACTIVOS = "inactivos";
    public static final String PARAM_CATEGORIA = "categoria";
    public static final String PARAM_NORMAL = "normal";
    public static final String PARAM_MESES = "meses";
    public static final String PARAM_ALERTA = "alerta";

    public static final String PARAM_VENDEDOR = "vendedor";
    public static final String PARAM_DEPOSITO = "deposito";
    /**
     * Written in camel case, unlike the snake-case parameter names around them, and must keep that
     * spelling.
     */
    public static final String PARAM_FECHA_INICIO = "fechaInicio";
    public static final String PARAM_FECHA_FIN = "fechaFin";
    public static final String PARAM_CODIGO_OPERACION = "codigo_operacion";
    public static final String PARAM_POSEEDOR = "poseedor";
    public static final String PARAM_KEY_USUARIO_ALTA = "usuario_alta";
    public static final String PARAM_DOLARES = "dolares";
    /**
     * Capitalised, while PARAM_DOLARES is lower-case, so a case-sensitive comparison treats the
     * two differently.
     */
    public static final String PARAM_PESOS = "Pesos";
    public static final String PARAM_TIPO_PRODUCTO = "tipo_de_producto";
    public static final String PARAM_TIPO_LISTADO = "tipo_listado";

    public static final String PARAM_DEVOLUCION = "devolucion";
    public static final String PARAM_MUESTRAS = "muestras";
    public static final String PARAM_VERTICALES = "verticales";
    public static final String PARAM_ENTREGA_DIFERENCIA = "entrega_diferencia";
    public static final String PARAM_VENDEDOR_TODOS = "Todos";
    public static final String PARAM_NOMBRE = "nombre";
    public static final String PARAM_HASH = "hash";
    public static final String PARAM_COMISION = "comision";
    public static final String PARAM_FECHA_COBRO_DESDE  = "fecha_cobro_desde";
    public static final String PARAM_FECHA_COBRO_HASTA  = "fecha_cobro_hasta";
    public static final String PARAM_CATEGORIA_NOMBRE  = "categoria_nombre";
    public static final String PARAM_CATEGORIA_ID  = "categoria_id";
    /**
     * Paging parameters: PARAM_RECORD_START gives the first record and PARAM_RECORD_COUNT the
     * number of records; KEY_RECORD_COUNT is a separate upper-case key.
     */
    public static final String PARAM_RECORD_START  = "record_start";
    public static final String PARAM_RECORD_COUNT  = "record_count";
    public static final String KEY_RECORD_COUNT = "KEY_RECORD_COUNT";
    /**
     * Three photo kinds for the same check, each a distinct lower-case name beginning with
     * "cheque_rechazado_".
     */
    public static final String PARAM_FOTO_CHEQUE_TIPO_RECH  = "cheque_rechazado_banco";
    public static final String PARAM_FOTO_CHEQUE_TIPO_FRENTE  = "cheque_rechazado_frente";
    public static final String PARAM_FOTO_CHEQUE_TIPO_DORSO  = "cheque_rechazado_dorso";

    /**
     * Values for the list-type parameter: "simple" and "completo".
     */
    public static final String PARAM_TIPO_LISTADO_SIMPLE  = "simple";
    public static final String PARAM_TIPO_LISTADO_COMPLETO  = "completo";
    public static final String PARAM_BUSQUEDA  = "busqueda";
    /**
     * Parameter values ending in a day count; the display sentences INACTIVOS_60 and the two after
     * it hold different text and cannot be used in their place.
     */
    public static final String PARAM_INACTIVOS_60  = "inactivos60";
    public static final String PARAM_INACTIVOS_90  = "inactivos90";
    public static final String PARAM_INACTIVOS_180  = "inactivos180";
    public static final String SPACE  = " ";

    //tipo pedido
    public static final String PARAM_TIPO_DE_PEDIDO = "tipo_de_pedido";
    /**
     * Message parameter names use Spanish words ("para", "titulo", "texto") that do not follow the
     * English field names.
     */
    public static final String PARAM_EMAIL_DEBUG  = "email_debug";
    public static final String PARAM_MESSAGE_TO  = "para";
    public static final String PARAM_PROVEEDOR_ID  = "proveedor_id";
    public static final String PARAM_MESSAGE_SUBJECT  = "titulo";
    public static final String PARAM_MESSAGE_BODY  = "texto";
    public static final String PARAM_ADMINISTRACION  = "administracion";

    public static final String APP_SHORT_NAME  = "AR";
    /**
     * Sizes written as width by height; RESOLUTION_250_BANNER is 250 wide and 50 high, while
     * RESOLUTION_250 is square.
     */
    public static final String RESOLUTION_50  = "50x50";
    public static final String RESOLUTION_100  = "100x100";
    public static final String RESOLUTION_250_BANNER  = "250x50";
    public static final String RESOLUTION_250  = "250x250";
    public static final String PARAM_EMAILS  = "emails";
    /**
     * Topic names are lower-case words, and "importante" keeps its Spanish spelling.
     */
    public static final String TOPIC_GENERAL = "general";
    public static final String TOPIC_IMPORTANT = "importante";

    public static final String PARAM_PRECIO  = "precio";

    //reconfiguracion
    public static final String KEY_LAST_CONFIG = "KEY_LAST_CONFIG";

    public static final String PARAM_SUCURSAL  = "sucursal";

    //filtro de clientes
    public static final String SOLO_ACTIVOS  = "ver solo clientes activos";
    /**
     * Spanish display sentences; each contains its day count in parentheses and must match the
     * shown text exactly wherever it is compared.
     */
    public static final String INACTIVOS_60  = "ver solo clientes inactivos (60 dias)";
    public static final String INACTIVOS_90  = "ver solo clientes inactivos (90 dias)";
    public static final String INACTIVOS_180  = "ver solo clientes inactivos (180 dias)";

    //registrar foto tomada en el pedido
    public static final String CURRENT_IMAGE  = "CURRENT_IMAGE";
    /**
     * KEY_LAST_RETRIEVED_DATA, KEY_LAST_STATUS and KEY_LAST_APP_VERSION hold their own names, so
     * each is a distinct key.
     */
    public static final String KEY_LAST_RETRIEVED_DATA  = "KEY_LAST_RETRIEVED_DATA";
    public static final String KEY_LAST_STATUS  = "KEY_LAST_STATUS";
    public static final String KEY_LAST_APP_VERSION  = "KEY_LAST_APP_VERSION";
    public static final String KEY_ORDER_NOTES  = "KEY_ORDER_NOTES";
    public static final String KEY_ORDER_IMAGES  = "KEY_ORDER_IMAGES";
    public static final String KEY_TRANSPORT  = "KEY_TRANSPORT";
    public static final String KEY_TRANSPORTS  = "KEY_TRANSPORTS";
    /**
     * KEY_TRANSPORT is a prefix of KEY_TRANSPORTS, KEY_TRANSPORT_NEW and KEY_TRANSPORT_EDITED, so
     * only an exact comparison separates the four.
     */
    public static final String KEY_TRANSPORT_NEW  = "KEY_TRANSPORT_NEW";
    public static final String KEY_TRANSPORT_EDITED  = "KEY_TRANSPORT_EDITED";
    public static final String KEY_REMITO  = "KEY_REMITO";
    public static final String KEY_REMITOS = "KEY_REMITOS";
    public static final String KEY_ORDERS_TOTAL_COUNT  = "KEY_ORDERS_TOTAL_COUNT";
    public static final String KEY_TEMP_ORDER_ID  = "KEY_TEMP_ORDER_ID";


    public static final String PARAM_FOTO  = "foto";



    public static final String PARAM_TRANSPORTE_ID  = "transporte_id";
    /**
     * Display and state text in Spanish, unlike the lower-case parameter name PARAM_TRANSPORTE_ID
     * above it.
     */
    public static final String PARAM_ORDER_PENDING_PAYMENT  = "Pago Pendiente";

}
