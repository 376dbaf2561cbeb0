/*
 * Stand-in for the company's back end (for tests and local runs). Plain JDK: HTTPS on 127.0.0.1:443
 * (key from System property stub.keystore, default target/stub-server.jks, password "changeit") and
 * HTTP on 127.0.0.1:80, for every name in stubs/hosts. start() reads its state afresh from the files
 * in System property stub.data (default stubs/server/data); what it does then stays in memory.
 * Page = the path's file name, action = the query keys that the app's ApiFunctions URLs send, both
 * without regard to case; parameters come from the query and a form body. Every answer closes its
 * connection. Images: https://mobile-api.example/images/<name>.png; any /images/... is a mid-grey PNG.
 *
 * What each page takes and answers:
 * - RCHAuthorise.aspx (login) answers as AgencyDetails.aspx: [{"Status":"Success","Balance":"950.00",
 *   "CompID","DIST_CompID","Services":[{"AEPS":"1"|"0"}]}]; a wrong user/password: text "Invalid Details".
 * - RCHRecharge checks in order: Invalid Details, Invalid Source (source not Mobile), Invalid Message,
 *   Invalid Operator Code (ShortCode or a special plan's ShortCode), mobile 10 / subscriber id 8-15
 *   digits, Invalid Message (amount not whole), "Recharge Amount Should Be Greater Than Minimum
 *   Recharge Amount <min>", the 20-minute repeat (agent, number, amount; failed ones not counted),
 *   Insufficient Balance. The operator's outcome (operators.txt) answers ACCEPTED (debited,
 *   Successful), Pending (debited, kept Pending) or Fail (not debited, Failed), all in the shape
 *   "Your Request have been ACCEPTED, TxnID:RCH000000001,MyTxnId:M000000000001,Balance is :850,Airtel,100,9876543210"
 *   (MyTxnId D... for DTH; Balance = the wallet after, whole rupees).
 * - RCHStatus.aspx?userid&pwd&MyTxnId: text, the status word of the agent's recharge (Successful,
 *   Pending, Failed) or DTH booking (Pending, Active). Asking settles a Pending one (recharge ->
 *   Successful, booking -> Active with a SubscriberID) and answers the new word; else "Invalid Transaction".
 * - recharge.aspx?TranHistory|Favourites=1&UserID&Password&Type=Mobile|DTH (no Type: both): history
 *   newest first, "Transaction ID" = MyTxnId, dates "14 Jul 2025 10:30"; favourites = the numbers of
 *   the agent's recharges not failed, most recharged first (then latest), PlanAmount the latest,
 *   CustomerID = MobileNo = the number, Circle "" for DTH. PlanList=1&OperatorID: parsePlanList rows.
 *   IdentifyOpertor: [{"OperatorID","OperatorName","Circle"}] or [].
 * - DTHBuy GetDTHCommision: agent by CompID, PackID (of MDID), custmobno 10 digits, BuyerName, wallet
 *   >= DTHPackRate: debits, {"success":"B000000000001"} kept Pending; else {"success":"0"}.
 * - giftcard CreategiftCard: UserID/Pwd, offer, denomination, 1 <= Sell_Qty <= its Quantity,
 *   TotalAmount = Sell_Qty x Denominations; debits TotalAmount less the offer's DiscountValue %,
 *   answers the cards made as MyCoupons rows; [] when refused. Offers needs no user (a sent UserID
 *   must be right); OfferDetails, OfferDenominations, MyCoupons and the histories need the user, else [].
 * - default.aspx?Location=1: {"StatusCode":200,"Message":"Location Saved"} (kept for GetlatLang), or
 *   401 "Invalid Details" / 400 "Invalid Location". GetlatLang by CompID: [{"Latitude","Longitude"}] or [].
 * - PaisaNikal (AgentCode = user id): {"RESP_CODE":"100","RESP_MSG":"Success","DATA":{"token",
 *   "contactNo","agentCode","ts"}}; unknown: {"RESP_CODE":"101","RESPONSE":"Failed","RESP_MSG":..}.
 * - aeps.aspx?FingPay=1 form: Username, CompID, AadharNo, MobileNo, BankIIN, Amount, TranType (CW or
 *   "2" withdrawal, BE or "3" enquiry), PidData, Lat, Lng, IMEI, MerchantID, MerchantPass, Hash =
 *   Base64(HmacSHA512(AadharNo|BankIIN|Amount|TranType, key MerchantPass)), whitespace ignored.
 *   Checks merchant (merchant.txt), agent (Username + CompID, AEPS), Hash, PidData errCode="0",
 *   Aadhaar, bank IIN, the customer's account there, TranType, CW amount 100..10000 within the
 *   account; CW debits the account and credits the agent's wallet. Answer: {"status":true|false,
 *   "message","data":{"bankRRN","transactionAmount":"500.00","balanceAmount":"4500.00",
 *   "transactionStatus":"SUCCESS"|"FAILED","fpTransactionId":"FP000000000001"}}.
 * - /BulkSms/SingleMsgApi?to&text: keeps text for that number, answers a numeric id; empty to:
 *   "Error: Invalid Recipient". Unknown page/action: 404 "Not Found"; a failure: 500 "Internal Error".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final byte[] PNG = png();
    private static final Object LOCK = new Object();
    private static State state;   // guarded by LOCK
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    private StubServer() {}

    /** Starts (or restarts) the stand-in with its state read afresh from the data folder. */
    public static synchronized void start() {
        stop();
        State fresh = new State(Path.of(System.getProperty("stub.data", "stubs/server/data")));
        synchronized (LOCK) {
            state = fresh;
        }
        try {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            for (HttpServer server : List.of(https, http)) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(pool);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        pool = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on https://127.0.0.1:443 and http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    // ---- what tests may read ----

    /** The agent's wallet as AgencyDetails formats it, e.g. "950.00"; null for an unknown agent. */
    public static String balance(String userId) {
        synchronized (LOCK) {
            State.Agent a = state == null ? null : state.agentById(userId);
            return a == null ? null : State.fmt(a.balance);
        }
    }

    /** The SMS texts the gateway kept for that number, oldest first. */
    public static List<String> messagesTo(String number) {
        synchronized (LOCK) {
            return state == null ? List.of() : new ArrayList<>(state.messages.getOrDefault(number, List.of()));
        }
    }

    /** The AEPS customer's bank balance, e.g. "5000.00"; null for an unknown Aadhaar number. */
    public static String accountBalance(String aadhaar) {
        synchronized (LOCK) {
            State.Customer c = state == null ? null : state.customers.get(aadhaar);
            return c == null ? null : State.fmt(c.balance);
        }
    }

    // ---- plumbing ----

    /**
     * The first provider's TLS (Robolectric puts Conscrypt first). The JDK's own TLS also keeps
     * working when Conscrypt comes first later, if it sticks to these EC groups (its XDH keys would
     * come from Conscrypt) and has set its classes up before.
     */
    private static SSLContext ssl() throws Exception {
        if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance(new File(System.getProperty("stub.keystore", "target/stub-server.jks")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")))
                parse(new String(body, StandardCharsets.UTF_8), params);
            Pages.Reply reply;
            synchronized (LOCK) {
                try {
                    reply = new Pages(state, params).route(ex.getRequestURI().getPath());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Pages.reply(500, "text/plain", "Internal Error");
                }
            }
            if (Boolean.getBoolean("stub.log"))
                System.out.println("stub: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + reply.code());
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;   // a stray '%' in an unencoded value
        }
    }

    /** A 4x4 mid-grey PNG. */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(4).putInt(4).put(new byte[]{8, 2, 0, 0, 0}).array());
        byte[] pixels = new byte[4 * 13];
        Arrays.fill(pixels, (byte) 0x99);
        for (int row = 0; row < 4; row++) pixels[row * 13] = 0;   // filter byte: none
        Deflater deflater = new Deflater();
        deflater.setInput(pixels);
        deflater.finish();
        byte[] packed = new byte[128];
        int n = deflater.deflate(packed);
        deflater.end();
        chunk(out, "IDAT", Arrays.copyOf(packed, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
