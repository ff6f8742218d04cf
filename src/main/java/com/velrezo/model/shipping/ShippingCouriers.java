package com.velrezo.model.shipping;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * One courier service of a "cost" answer: the courier (code, name) and one of its services with
 * the first cost entry (value, etd, note). value stays "" when the service has no cost.
 */
public class ShippingCouriers implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code = "";
    public String name = "";
    public String service = "";
    public String description = "";
    public String value = "";
    public String etd = "";
    public String note = "";

    public boolean is_checked = false;

    /**
     * Cheapest first; services without a (numeric) cost go last. Equal costs keep code order.
     */
    public static Comparator<ShippingCouriers> COMPARE_BY_COST = new Comparator<ShippingCouriers>() {
        @Override
        public int compare(ShippingCouriers a, ShippingCouriers b) {
            BigDecimal ca = cost(a);
            BigDecimal cb = cost(b);
            if (ca == null && cb != null) return 1;
            if (ca != null && cb == null) return -1;
            if (ca != null) {
                int c = ca.compareTo(cb);
                if (c != 0) return c;
            }
            return COMPARE_BY_CODE.compare(a, b);
        }
    };

    /**
     * Courier code A-Z (ignoring case), then service name.
     */
    public static Comparator<ShippingCouriers> COMPARE_BY_CODE = new Comparator<ShippingCouriers>() {
        @Override
        public int compare(ShippingCouriers a, ShippingCouriers b) {
            int c = text(a.code).compareToIgnoreCase(text(b.code));
            if (c != 0) return c;
            return text(a.service).compareToIgnoreCase(text(b.service));
        }
    };

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static BigDecimal cost(ShippingCouriers c) {
        String v = text(c.value).trim();
        if (v.equals("")) return null;
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
