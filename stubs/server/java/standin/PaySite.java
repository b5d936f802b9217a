/*
 * Stand-in for the bank's gov-pay billing service at pay-service.example (Url.URL_Z of the
 * bill-payment library), which can't be had here. It answers the library's five calls (their
 * fields as a JSON body, or as the query of a GET) from
 * standin/pay.json: the merchant check, a company's bill for an account number, order creation
 * (numbered here, with a MAC), the order's sub-orders and the bank page address. It never reports a
 * payment as made: every sub-order stays "1" (unpaid). A refused or unknown value gets a non-2xx
 * reply with {"errCode","traceId"}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the five billing calls for the host named in pay.json and leaves other hosts to other
 * sites. handle turns the request into a JSON object, dispatches on the exact path, and each
 * handler either returns the reply or throws Refused, which becomes a JSON error carrying a
 * per-request trace id. createOrder stores each order under its number with a MAC; subOrders and
 * bankPage find it only when both are sent back, so an order must be created first. The counters
 * and the order map are shared by all requests and changed only inside the synchronized handle.
 */
public final class PaySite implements StandInServer.Site {

    /** A value the service refuses: the HTTP status and the errCode of the reply. */
    private static final class Refused extends Exception {
        /**
         * The HTTP status sent; the errCode travels as the exception message.
         */
        final int status;

        Refused(int status, String errCode) {
            super(errCode);
            this.status = status;
        }
    }

    /**
     * An order made by createOrder, kept in memory only; amount is the two-decimal string the MAC
     * covers.
     */
    private static final class Order {
        String no;
        String mac;
        String amount;
        String account;
        JsonObject company;
    }

    private final JsonObject data;
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * Next order number, starting at pay.json's firstOrder and raised by each created order.
     */
    private long nextOrder;
    /**
     * Counts handled requests, refused or not, for the trace ids.
     */
    private long trace;

    public PaySite() {
        try (InputStream in = PaySite.class.getResourceAsStream("/standin/pay.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        nextOrder = data.get("firstOrder").getAsLong();
    }

    @Override
    public synchronized boolean handle(StandInServer.Request request) throws IOException {
        // A different host returns false before the trace counter moves.
        if (!data.get("host").getAsString().equals(request.host)) return false;
        // The fifth request on this host gets trace id pay000000000005, which is sent only if the
        // request is refused.
        String traceId = String.format("pay%012d", ++trace);
        try {
            JsonObject in = body(request);
            JsonObject out;
            switch (request.path) {
                case "/online/mobile/LfPay": out = merchant(in); break;
                case "/online/mobile/paymentselect": out = bill(in); break;
                case "/online/mobile/paymentPlus": out = createOrder(in); break;
                case "/online/mobile/orderApp": out = subOrders(in); break;
                case "/online/mobile/selectBnkUrlApp": out = bankPage(in); break;
                // An unknown path on this host is refused with 404 instead of being left to
                // another site.
                default: throw new Refused(404, "PATH_UNKNOWN");
            }
            request.json(200, out.toString());
        } catch (Refused r) {
            JsonObject err = new JsonObject();
            err.addProperty("errCode", r.getMessage());
            err.addProperty("traceId", traceId);
            request.json(r.status, err.toString());
        }
        return true;
    }

    private static JsonObject body(StandInServer.Request request) throws Refused {
        // A GET takes its query parameters as string fields; any other method needs a body that
        // parses to a JSON object, else BODY_REFUSED with 400.
        if ("GET".equals(request.method)) {
            JsonObject query = new JsonObject();
            for (Map.Entry<String, String> p : request.params.entrySet()) query.addProperty(p.getKey(), p.getValue());
            return query;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new Refused(400, "BODY_REFUSED");
    }

    private static String field(JsonObject in, String name) {
        JsonElement e = in.get(name);
        // Absent and JSON null fields read as "", so they fail the comparisons with pay.json
        // rather than throwing.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** LfPay: a known merchant's signature, charge kind and city give Sgn_Ps_IndCd "1", else "0". */
    private JsonObject merchant(JsonObject in) throws Refused {
        // The first merchant whose MrchCd matches decides; a known merchant with a wrong
        // signature, charge kind or city still gets a 200 reply, only with "0".
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("MrchCd").getAsString().equals(field(in, "MrchCd"))) continue;
            boolean ok = m.get("Sgn_Inf").getAsString().equals(field(in, "Sgn_Inf"))
                    && contains(m.getAsJsonArray("charges"), field(in, "PyF_CLCd"))
                    && contains(m.getAsJsonArray("cities"), field(in, "Urbn_Cd"));
            JsonObject out = new JsonObject();
            out.addProperty("Sgn_Ps_IndCd", ok ? "1" : "0");
            return out;
        }
        // Only an unknown merchant code is a 404.
        throw new Refused(404, "MRCH_UNKNOWN");
    }

    private JsonObject company(String insNo, String feeItemCode) throws Refused {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            // Both the company code and the fee item code must match.
            if (c.get("InsNo").getAsString().equals(insNo) && c.get("Fee_Itm_Cd").getAsString().equals(feeItemCode)) {
                return c;
            }
        }
        throw new Refused(404, "INS_UNKNOWN");
    }

    private static JsonObject accountBill(JsonObject company, String account) throws Refused {
        // Bills are keyed by the account number.
        JsonElement b = company.getAsJsonObject("bills").get(account);
        if (b == null) throw new Refused(404, "ACCT_UNKNOWN");
        return b.getAsJsonObject();
    }

    private static BigDecimal owed(JsonObject bill) {
        // Starting at scale 2 keeps at least two decimals: lines "12.5" and "3" sum to 15.50, and
        // a bill with no lines owes 0.00.
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonElement d : bill.getAsJsonArray("details")) {
            sum = sum.add(new BigDecimal(d.getAsJsonObject().get("amount").getAsString()));
        }
        return sum;
    }

    /** paymentselect: the amount owed (sum of the bill's lines) and the lines with the bill's text. */
    private JsonObject bill(JsonObject in) throws Refused {
        // paymentselect names the company by InsNo, while paymentPlus sends the same code as
        // RvPyUnt_Cd.
        JsonObject bill = accountBill(company(field(in, "InsNo"), field(in, "Fee_Itm_Cd")), field(in, "Fee_Itm_Prj_Usr_No"));
        JsonArray list = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("Pyf_Dtl_Nm", d.get("name").getAsString());
            item.addProperty("Pyf_Dtl_Amt", d.get("amount").getAsString());
            // Every line carries the same field name and the bill's whole text.
            item.addProperty("UDF_Fld_Nm", "账单信息");
            item.addProperty("UDF_Fld_CntnT", bill.get("text").getAsString());
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Fee_Itm_Prj_Amt", owed(bill).toPlainString());
        out.add("List", list);
        return out;
    }

    /** paymentPlus: checks currency and amount (at least the amount owed), numbers a new order. */
    private JsonObject createOrder(JsonObject in) throws Refused {
        // Company and account are checked before currency and amount, so an unknown account gets
        // its 404 even with a wrong currency.
        JsonObject company = company(field(in, "RvPyUnt_Cd"), field(in, "Fee_Itm_Cd"));
        String account = field(in, "Fee_Itm_Prj_Usr_No");
        JsonObject bill = accountBill(company, account);
        if (!data.get("currency").getAsString().equals(field(in, "Ccy"))) throw new Refused(400, "CCY_REFUSED");
        BigDecimal amount;
        try {
            amount = new BigDecimal(field(in, "Fee_Itm_Prj_Amt"));
        } catch (NumberFormatException e) {
            throw new Refused(400, "AMT_REFUSED");
        }
        // With 15.50 owed, "15.5" and "20" pass, "15.499" fails on scale, "15" on being below the
        // amount owed, and "0" or a negative on sign; paying more than owed is accepted.
        if (amount.signum() <= 0 || amount.scale() > 2 || amount.compareTo(owed(bill)) < 0) {
            throw new Refused(400, "AMT_REFUSED");
        }
        Order order = new Order();
        // Numbers are the prefix and a ten-digit counter: prefix "P" with nextOrder 7 gives
        // P0000000007.
        order.no = data.get("orderPrefix").getAsString() + String.format("%010d", nextOrder++);
        // setScale(2) cannot throw here because the scale was checked to be at most 2; "15.5" is
        // stored as 15.50.
        order.amount = amount.setScale(2).toPlainString();
        order.account = account;
        order.company = company;
        // The MAC is the uppercase hex MD5 of number, amount and pay.json's macKey joined by "|",
        // and it travels in both page URLs.
        order.mac = md5(order.no + "|" + order.amount + "|" + data.get("macKey").getAsString());
        orders.put(order.no, order);
        JsonObject out = new JsonObject();
        out.addProperty("Py_Ordr_No", order.no);
        out.addProperty("CshDk_URL", data.get("cashierUrl").getAsString() + "?Py_Ordr_No=" + order.no + "&MAC=" + order.mac);
        return out;
    }

    private Order order(JsonObject in) throws Refused {
        // An unknown order number is a 404 before the MAC is looked at; a wrong MAC is a 400.
        Order order = orders.get(field(in, "Py_Ordr_No"));
        if (order == null) throw new Refused(404, "ORDER_UNKNOWN");
        if (!order.mac.equals(field(in, "MAC"))) throw new Refused(400, "MAC_REFUSED");
        return order;
    }

    /** orderApp: the order's sub-order for the company it pays, always unpaid. */
    private JsonObject subOrders(JsonObject in) throws Refused {
        Order order = order(in);
        JsonObject sub = new JsonObject();
        // One sub-order per order, numbered by appending 01 to the order number.
        sub.addProperty("Py_Sub_Ordr_No", order.no + "01");
        sub.addProperty("Cmdty_Sub_Ordr_No", "C" + order.no + "01");
        sub.addProperty("Fee_Itm_Cd", order.company.get("Fee_Itm_Cd").getAsString());
        sub.addProperty("Fee_Itm_Hd_Cg", order.company.get("head").getAsString());
        sub.addProperty("Fee_Itm_Prj_Nm", order.company.get("item").getAsString());
        sub.addProperty("Fee_Itm_Prj_Usr_No", order.account);
        sub.addProperty("Fee_Itm_Prj_Amt", order.amount);
        sub.addProperty("Rv_Py_Unt_Cd", order.company.get("InsNo").getAsString());
        sub.addProperty("RvPyUnt_Nm", order.company.get("name").getAsString());
        // The sub-order state is always "1", so no order is ever reported paid.
        sub.addProperty("Sub_Ordr_StCd", "1");
        JsonArray list = new JsonArray();
        list.add(sub);
        JsonObject out = new JsonObject();
        out.addProperty("APP_Skp_Sprt_Ctlg", data.get("bank").getAsString());
        out.add("List1", list);
        return out;
    }

    /** selectBnkUrlApp: the bank's page for the order. */
    private JsonObject bankPage(JsonObject in) throws Refused {
        Order order = order(in);
        JsonObject out = new JsonObject();
        out.addProperty("Ebnkq_Py_Pqfc_Url", data.get("bankPageUrl").getAsString() + "?Py_Ordr_No=" + order.no + "&MAC=" + order.mac);
        return out;
    }

    /**
     * Uppercase hex, unlike PortalSite.md5.
     */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
