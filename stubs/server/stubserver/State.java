/*
 * Stand-in for the company's back end (for tests and local runs): what it knows, read afresh from
 * the plain files in the data folder at every start, and what it did since (kept in memory only).
 * Data files: one row a line, fields separated by '|', lines starting with '#' are comments.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class State {
    static final class Agent {
        String userId, password, name, mobile, compId, distCompId, lat, lng;
        BigDecimal balance;
        boolean aeps;
    }

    record Operator(String id, String name, String type, String code, String special, int min, String outcome) {}
    record Series(String prefix, String operatorId, String circle) {}
    record DthType(String operator, String logo, String mdid, String type, String keyword) {}
    record Pack(String id, String mdid, String name, BigDecimal rate, String rateId, String yearly,
                String hd, String sd, String duration, String mrp) {}
    record Offer(String id, String company, String discountText, String discount, String validity,
                 String companyId, String vendorId, String logo, String image, boolean active, String terms) {}
    record Denomination(String couponId, BigDecimal amount, int maxQty) {}
    record Bank(String id, String name, String iin, String details, String active) {}

    static final class Customer {
        String aadhaar, name, iin;
        BigDecimal balance;
    }

    /** A mobile or DTH recharge the stand-in made. */
    static final class Recharge {
        Agent agent; Operator op; String kind, number, txnId, myTxnId, status; int amount; long time;
    }

    /** A DTH connection booked through DTHBuy. */
    static final class Booking {
        Agent agent; Pack pack; String id, operator, mobile, buyer, status, subscriberId = ""; long time;
    }

    record GiftCard(Agent agent, String id, String code, String pin, BigDecimal value, Offer offer, long created, long expiry) {}
    record AepsTxn(Agent agent, String aadhaar, String iin, String type, BigDecimal amount, String status,
                   String rrn, String fpId, long time) {}

    final Map<String, Agent> agents = new LinkedHashMap<>();   // by lower-case user id
    final List<Operator> operators = new ArrayList<>();
    final List<Series> series = new ArrayList<>();
    final List<String[]> plans, slider, notifications, instructions;
    final List<DthType> dthTypes = new ArrayList<>();
    final List<Pack> packs = new ArrayList<>();
    final List<Offer> offers = new ArrayList<>();
    final List<Denomination> denominations = new ArrayList<>();
    final List<Bank> banks = new ArrayList<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final String merchantId, merchantPass;

    final List<Recharge> recharges = new ArrayList<>();
    final List<Booking> bookings = new ArrayList<>();
    final List<GiftCard> giftCards = new ArrayList<>();
    final List<AepsTxn> aepsTxns = new ArrayList<>();
    final Map<String, List<String>> messages = new HashMap<>();
    int counter;   // numbers every id the stand-in hands out

    State(Path dir) {
        for (String[] r : rows(dir, "agents.txt")) {
            Agent a = new Agent();
            a.userId = r[0]; a.password = r[1]; a.name = r[2]; a.mobile = r[3]; a.compId = r[4];
            a.distCompId = r[5]; a.balance = money(r[6]); a.aeps = r[7].equals("1"); a.lat = r[8]; a.lng = r[9];
            agents.put(a.userId.toLowerCase(Locale.ROOT), a);
        }
        for (String[] r : rows(dir, "operators.txt"))
            operators.add(new Operator(r[0], r[1], r[2], r[3], r[4], Integer.parseInt(r[5]), r[6]));
        for (String[] r : rows(dir, "series.txt")) series.add(new Series(r[0], r[1], r[2]));
        plans = rows(dir, "plans.txt");
        slider = rows(dir, "slider.txt");
        notifications = rows(dir, "notifications.txt");
        instructions = rows(dir, "instructions.txt");
        for (String[] r : rows(dir, "dthbuy_operators.txt")) dthTypes.add(new DthType(r[0], r[1], r[2], r[3], r[4]));
        for (String[] r : rows(dir, "dthbuy_packs.txt"))
            packs.add(new Pack(r[0], r[1], r[2], money(r[3]), r[4], r[5], r[6], r[7], r[8], r[9]));
        for (String[] r : rows(dir, "offers.txt"))
            offers.add(new Offer(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9].equals("true"), r[10]));
        for (String[] r : rows(dir, "denominations.txt"))
            denominations.add(new Denomination(r[0], new BigDecimal(r[1]), Integer.parseInt(r[2])));
        for (String[] r : rows(dir, "banks.txt")) banks.add(new Bank(r[0], r[1], r[2], r[3], r[4]));
        for (String[] r : rows(dir, "customers.txt")) {
            Customer c = new Customer();
            c.aadhaar = r[0]; c.name = r[1]; c.iin = r[2]; c.balance = money(r[3]);
            customers.put(c.aadhaar, c);
        }
        String[] m = rows(dir, "merchant.txt").get(0);
        merchantId = m[0];
        merchantPass = m[1];
    }

    static List<String[]> rows(Path dir, String file) {
        try {
            List<String[]> out = new ArrayList<>();
            for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                out.add(f);
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException("stub data " + dir.resolve(file), e);
        }
    }

    static BigDecimal money(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- look-ups ----

    Agent agentById(String userId) {
        return userId == null ? null : agents.get(userId.trim().toLowerCase(Locale.ROOT));
    }

    Agent agent(String userId, String password) {
        Agent a = agentById(userId);
        return a != null && a.password.equals(password) ? a : null;
    }

    Agent agentByCompId(String compId) {
        return find(new ArrayList<>(agents.values()), a -> a.compId.equals(compId));
    }

    static <T> T find(List<T> list, Predicate<T> test) {
        for (T x : list) if (test.test(x)) return x;
        return null;
    }

    Operator operatorById(String id) {
        return find(operators, o -> o.id.equals(id));
    }

    /** The operator of that type whose ShortCode (or special-plan ShortCode) this is. */
    Operator operatorByCode(String code, String type) {
        return find(operators, o -> o.type.equalsIgnoreCase(type) && !o.outcome.equals("Closed") && (o.code.equalsIgnoreCase(code) || o.special.equalsIgnoreCase(code)));
    }

    /** The longest known series the number starts with, or null. */
    Series series(String number) {
        Series best = null;
        for (Series s : series)
            if (number.startsWith(s.prefix) && (best == null || s.prefix.length() > best.prefix.length())) best = s;
        return best;
    }

    Pack pack(String id) {
        return find(packs, p -> p.id.equals(id));
    }

    DthType dthType(String mdid) {
        return find(dthTypes, t -> t.mdid.equals(mdid));
    }

    Offer offer(String id) {
        return find(offers, o -> o.id.equals(id));
    }

    Bank bank(String iin) {
        return find(banks, b -> b.iin.equals(iin) && b.active.equals("1"));
    }

    int next() {
        return ++counter;
    }
}
