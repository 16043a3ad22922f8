// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

import static backend.Json.put;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The job board (notes/backend.md §2.10), all under {@code abc/}: offers (jbi_*), seeker profiles
 * (jbs_*), likes that are the bookmarks (ub_*), quick joins (qj_*) and "my contents" (mc_*). The
 * phone number is the identity. Replies use result "1" = ok; keys are the ones JobData, JobData2,
 * JobData3, JobData4 and JobJoinData read. Common codes are added by the tests (addJobCode).
 */
final class Jobs {

    static final int PAGE = 15;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Keys of an offer as JobData reads them (besides lk_phone and is_join, made per caller). */
    static final List<String> OFFER = Arrays.asList("jbi_idx", "jbi_title", "jbi_career",
            "jbi_education", "jbi_salary", "jbi_employment_type", "jbi_company_addr", "jbi_work_time",
            "jbi_recruitment_count", "jbi_preference", "jbi_benefits", "jbi_manager", "jbi_contacts",
            "jbi_device_phone", "jbi_homepage", "jbi_business_areas", "jbi_directions",
            "jbi_apply_way", "jbi_confirm_flag", "jbi_regdate", "jbi_del_flag", "jbi_salary_type",
            "jbi_employment_period", "jbi_company_name", "jbi_addr", "jbi_sub_doc",
            "jbi_employee_count", "jbi_gender", "jbi_age", "jbi_update", "jbi_eperiod", "jbi_speriod",
            "jbi_join_count", "jbi_hits", "jbi_email", "jbi_visa", "jbi_assigned_task",
            "jbi_job_category", "jbi_addr_detail");
    /** Keys of a seeker profile as JobData2 reads them (besides lk_phone). */
    static final List<String> SEEKER = Arrays.asList("jbs_idx", "jbs_title", "jbs_photo",
            "jbs_gender", "jbs_age", "jbs_phone", "jbs_email", "jbs_career", "jbs_salary",
            "jbs_salary2", "jbs_hits", "jbs_education", "jbs_kor_level", "jbs_chn_level",
            "jbs_com_level", "jbs_work_place1", "jbs_work_place2", "jbs_work_place3", "jbs_regdate",
            "jbs_specialty", "jbs_device_phone", "jbs_job_category", "jbs_messenger",
            "jbs_employment_type", "jbs_introduction", "jbs_nationality", "jbs_salary_type",
            "jbs_visa", "jbs_del_flag", "jbs_update");

    /** Common codes: {cm_group, cm_code, cm_value, cm_value_chn}. */
    static final List<String[]> codes = new ArrayList<>();
    /** Offers ("I") and seeker profiles ("S"), each a map of its jbi_* / jbs_* values. */
    static final List<Map<String, String>> posts = new ArrayList<>();
    /** Likes (bookmarks): ub_idx, phone, category I/S, job idx, regdate. */
    static final List<Map<String, String>> likes = new ArrayList<>();
    /** Quick joins, each the qj_* values sent plus qj_idx, qj_regdate and the read flags. */
    static final List<Map<String, String>> joins = new ArrayList<>();
    private static int next;
    /** Listing order: a new post or a re-post ("new*" calls) comes first. */
    private static int seq;

    private Jobs() {
    }

    static void reset() {
        codes.clear();
        posts.clear();
        likes.clear();
        joins.clear();
        next = 0;
        seq = 0;
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("abc/getCommonCode", Jobs::commonCode);
        for (String c : new String[] {"I", "S"}) {
            String kind = c.equals("I") ? "JobInfo" : "JobSeeker";
            String list = c.equals("I") ? "jobInfo" : "jobSeeker";
            routes.put("abc/" + list + "List", r -> list(r, c));
            routes.put("abc/" + list + "Count", r -> put(new JSONObject(), "totalCount",
                    String.valueOf(matching(r, c).size())));
            routes.put("abc/" + list + "View", r -> view(r, c));
            routes.put("abc/insert" + kind, r -> insert(r, c));
            routes.put("abc/update" + kind, r -> update(r, c));
            routes.put("abc/del" + kind, r -> flag(r, c, "D"));
            routes.put("abc/end" + kind, r -> flag(r, c, "E"));
            routes.put("abc/new" + kind, r -> flag(r, c, "N"));
        }
        routes.put("abc/getLatelyJobInfo", Jobs::latelyJobInfo);
        routes.put("abc/likeToggle", Jobs::likeToggle);
        routes.put("abc/userBookMark", Jobs::userBookMark);
        routes.put("abc/delUserBookMark", Jobs::delUserBookMark);
        routes.put("abc/insertQuickJoin", Jobs::insertQuickJoin);
        routes.put("abc/getLatelyQuickJoin", Jobs::latelyQuickJoin);
        routes.put("abc/quickJoinList", Jobs::quickJoinList);
        routes.put("abc/quickJoinView", Jobs::quickJoinView);
        routes.put("abc/myContents", Jobs::myContents);
    }

    static JSONObject one() {
        return Json.result("1");
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String pre(String category) {
        return category.equals("I") ? "jbi_" : "jbs_";
    }

    static Map<String, String> post(String category, String idx) {
        for (Map<String, String> post : posts) {
            if (post.get("category").equals(category) && post.get(pre(category) + "idx").equals(idx)) {
                return post;
            }
        }
        return null;
    }

    static Object commonCode(Request r) {
        JSONArray rows = new JSONArray();
        for (String[] code : codes) {
            rows.put(put(new JSONObject(), "cm_group", code[0], "cm_code", code[1],
                    "cm_value", code[2], "cm_value_chn", code[3]));
        }
        return rows;
    }

    /** The post as the readers expect it, with lk_phone and is_join for the phone asking. */
    static JSONObject row(Map<String, String> post, String phone) {
        String c = post.get("category");
        String p = pre(c);
        String idx = post.get(p + "idx");
        JSONObject row = new JSONObject();
        for (String key : c.equals("I") ? OFFER : SEEKER) {
            put(row, key, post.getOrDefault(key, ""));
        }
        boolean liked = like(phone, c, idx) != null;
        put(row, "lk_phone", liked ? phone : "");
        if (c.equals("I")) {
            int count = 0;
            boolean joined = false;
            for (Map<String, String> join : joins) {
                if (join.get("qj_jbi_idx").equals(idx)) {
                    count++;
                    joined |= !phone.isEmpty() && phone.equals(join.get("qj_device_phone"));
                }
            }
            put(row, "jbi_join_count", String.valueOf(count), "is_join", joined ? "1" : "0");
        }
        return row;
    }

    /**
     * Posts not deleted that pass the filters the lists send: the area (code prefix), category,
     * employment type, a title word, and sort_condition 1-4 (salary type ST01-ST04) or 5-8 (male,
     * male or any, female, female or any).
     */
    static List<Map<String, String>> matching(Request r, String c) {
        String p = pre(c);
        String area = r.get(c.equals("I") ? "jbi_addr" : "jbs_work_place1");
        String category = r.get(p + "job_category");
        String type = r.get(p + "employment_type");
        String title = r.get(p + "title").toLowerCase();
        String sort = r.get("sort_condition");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> post : posts) {
            String gender = post.getOrDefault(p + "gender", "");
            boolean inArea = area.isEmpty() || area.equals("0");
            for (String place : c.equals("I") ? new String[] {"jbi_addr"}
                    : new String[] {"jbs_work_place1", "jbs_work_place2", "jbs_work_place3"}) {
                inArea |= !area.isEmpty() && post.getOrDefault(place, "").startsWith(area);
            }
            boolean sorted = switch (sort) {
                case "1", "2", "3", "4" -> post.getOrDefault(p + "salary_type", "")
                        .equalsIgnoreCase("ST0" + sort);
                case "5" -> gender.equals("GE02");
                case "6" -> gender.equals("GE02") || gender.equals("GE00");
                case "7" -> gender.equals("GE01");
                case "8" -> gender.equals("GE01") || gender.equals("GE00");
                default -> true;
            };
            if (post.get("category").equals(c) && !"D".equals(post.get(p + "del_flag")) && inArea
                    && sorted
                    && (category.isEmpty() || category.equals(post.get(p + "job_category")))
                    && (type.isEmpty() || type.equals(post.get(p + "employment_type")))
                    && post.getOrDefault(p + "title", "").toLowerCase().contains(title)) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparing((Map<String, String> post) -> Integer.parseInt(post.get("seq")))
                .reversed());
        return found;
    }

    /** One page of 15 after the post whose idx is sent (the last one the list holds). */
    static Object list(Request r, String c) {
        Map<String, String> after = post(c, r.get(pre(c) + "idx"));
        int from = after == null ? Integer.MAX_VALUE : Integer.parseInt(after.get("seq"));
        JSONArray rows = new JSONArray();
        for (Map<String, String> post : matching(r, c)) {
            if (Integer.parseInt(post.get("seq")) < from && rows.length() < PAGE) {
                rows.put(row(post, r.get("lk_phone")));
            }
        }
        return rows;
    }

    static Object view(Request r, String c) {
        Map<String, String> post = post(c, r.get(pre(c) + "idx"));
        if (post == null) {
            return Reply.status(404, "no such post");
        }
        String hits = pre(c) + "hits";
        post.put(hits, String.valueOf(Integer.parseInt(post.get(hits)) + 1));
        return row(post, r.get("lk_phone"));
    }

    /** Keeps every jbi_* / jbs_* value sent; the server sets the idx, dates, hits and flags. */
    static Object insert(Request r, String c) {
        String p = pre(c);
        Map<String, String> post = new LinkedHashMap<>();
        values(r, p, post);
        post.put("category", c);
        post.put(p + "idx", String.valueOf(++next));
        post.put("seq", String.valueOf(++seq));
        post.put(p + "regdate", now());
        post.put(p + "update", "");
        post.put(p + "hits", "0");
        post.put(p + "del_flag", "N");
        post.put(p + "confirm_flag", "Y");
        posts.add(post);
        return one();
    }

    static void values(Request r, String p, Map<String, String> post) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith(p) && !e.getKey().equals(p + "idx")) {
                post.put(e.getKey(), e.getValue().trim());
            }
        }
    }

    static Object update(Request r, String c) {
        Map<String, String> post = post(c, r.get(pre(c) + "idx"));
        if (post == null) {
            return Json.result("0");
        }
        values(r, pre(c), post);
        post.put(pre(c) + "update", now());
        return one();
    }

    /** del* (D), end* (E) and new* (N: open again and listed first, as a new post). */
    static Object flag(Request r, String c, String flag) {
        Map<String, String> post = post(c, r.get(pre(c) + "idx"));
        if (post == null) {
            return Json.result("0");
        }
        post.put(pre(c) + "del_flag", flag);
        if (flag.equals("N")) {
            post.put("seq", String.valueOf(++seq));
            post.put(pre(c) + "regdate", now());
        }
        return one();
    }

    /** The phone's latest offer, to fill the write form; an empty page when it has none. */
    static Object latelyJobInfo(Request r) {
        Map<String, String> found = latest(posts, post -> post.get("category").equals("I")
                && post.get("jbi_device_phone").equals(r.get("jbi_device_phone")));
        return found == null ? Reply.status(200, "") : row(found, "");
    }

    static Map<String, String> latest(List<Map<String, String>> rows, Predicate<Map<String, String>> test) {
        Map<String, String> found = null;
        for (Map<String, String> row : rows) {
            if (test.test(row)) {
                found = row;
            }
        }
        return found;
    }

    static Map<String, String> like(String phone, String c, String idx) {
        return latest(likes, like -> like.get("phone").equals(phone)
                && like.get("category").equalsIgnoreCase(c) && like.get("idx").equals(idx));
    }

    static Object likeToggle(Request r) {
        String phone = r.get("lk_phone");
        String c = r.get("lk_category").toUpperCase();
        Map<String, String> like = like(phone, c, r.get("lk_job_idx"));
        if (like != null) {
            likes.remove(like);
        } else if (!phone.isEmpty() && post(c, r.get("lk_job_idx")) != null) {
            likes.add(new LinkedHashMap<>(Map.of("ub_idx", String.valueOf(++next), "phone", phone,
                    "category", c, "idx", r.get("lk_job_idx"), "regdate", now())));
        } else {
            return Json.result("0");
        }
        return one();
    }

    static Object userBookMark(Request r) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> like : likes) {
            if (!like.get("phone").equals(r.get("ub_phone"))) {
                continue;
            }
            String c = like.get("category");
            String p = pre(c);
            Map<String, String> post = post(c, like.get("idx"));
            rows.put(put(new JSONObject(), "ub_idx", like.get("ub_idx"), "ub_phone", like.get("phone"),
                    "ub_category", c, "ub_job_idx", like.get("idx"), "ub_regdate", like.get("regdate"),
                    "ub_title", post.get(p + "title"),
                    "ub_name", c.equals("I") ? post.get("jbi_company_name") : JSONObject.NULL,
                    "ub_addr", post.getOrDefault(c.equals("I") ? "jbi_addr" : "jbs_work_place1", ""),
                    "ub_salary_type", post.getOrDefault(p + "salary_type", ""),
                    "ub_salary", post.getOrDefault(p + "salary", ""),
                    "ub_del_flag", post.get(p + "del_flag"),
                    "ub_speriod", post.getOrDefault(p + "speriod", ""),
                    "ub_eperiod", post.getOrDefault(p + "eperiod", "")));
        }
        return rows;
    }

    /** strIdx is the ub_idx values joined with commas. */
    static Object delUserBookMark(Request r) {
        List<String> idx = Arrays.asList(r.get("strIdx").split(","));
        likes.removeIf(like -> like.get("phone").equals(r.get("ub_phone")) && idx.contains(like.get("ub_idx")));
        return one();
    }

    static Object insertQuickJoin(Request r) {
        if (post("I", r.get("qj_jbi_idx")) == null) {
            return Json.result("0");
        }
        Map<String, String> join = new LinkedHashMap<>();
        values(r, "qj_", join);
        join.put("qj_idx", String.valueOf(++next));
        join.put("qj_regdate", now());
        join.put("qj_read_flag", "N");
        join.put("qj_read_date", "");
        joins.add(join);
        return one();
    }

    static JSONObject join(Map<String, String> join) {
        Map<String, String> offer = post("I", join.get("qj_jbi_idx"));
        JSONObject row = put(new JSONObject(), "qj_jbi_title", offer.get("jbi_title"),
                "qj_jbi_company_name", offer.get("jbi_company_name"));
        for (String key : new String[] {"qj_idx", "qj_title", "qj_name", "qj_age", "qj_gender",
                "qj_phone", "qj_introduction", "qj_regdate", "qj_read_flag", "qj_read_date",
                "qj_jbi_idx", "qj_device_phone"}) {
            put(row, key, join.getOrDefault(key, ""));
        }
        return row;
    }

    static Object latelyQuickJoin(Request r) {
        Map<String, String> found = latest(joins,
                join -> join.get("qj_device_phone").equals(r.get("qj_device_phone")));
        return found == null ? Reply.status(200, "") : join(found);
    }

    /** The offer's quick joins, as its applicants' list reads them. */
    static Object quickJoinList(Request r) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> join : joins) {
            if (join.get("qj_jbi_idx").equals(r.get("qj_jbi_idx"))) {
                rows.put(join(join));
            }
        }
        return rows;
    }

    static Object quickJoinView(Request r) {
        Map<String, String> found = latest(joins, join -> join.get("qj_idx").equals(r.get("qj_idx")));
        return found == null ? Reply.status(404, "no such join") : join(found);
    }

    /** The phone's offers (I), seeker profiles (S) and quick joins (Q), newest first. */
    static Object myContents(Request r) {
        String phone = r.get("mc_phone");
        List<JSONObject> rows = new ArrayList<>();
        for (Map<String, String> post : posts) {
            String c = post.get("category");
            String p = pre(c);
            if (!phone.isEmpty() && phone.equals(post.get(p + "device_phone"))) {
                JSONObject row = row(post, phone);
                rows.add(put(new JSONObject(), "mc_idx", post.get(p + "idx"), "mc_category", c,
                        "mc_phone", phone, "mc_flag", post.get(p + "del_flag"),
                        "mc_redgate", post.get(p + "regdate"), "mc_title", post.get(p + "title"),
                        "mc_name", c.equals("I") ? post.get("jbi_company_name") : JSONObject.NULL,
                        "mc_addr", post.getOrDefault(c.equals("I") ? "jbi_addr" : "jbs_work_place1", ""),
                        "mc_salary_type", post.getOrDefault(p + "salary_type", ""),
                        "mc_salary", post.getOrDefault(p + "salary", ""),
                        "mc_speriod", post.getOrDefault(p + "speriod", ""),
                        "mc_eperiod", post.getOrDefault(p + "eperiod", ""),
                        "mc_join_count", row.optString("jbi_join_count", "0")));
            }
        }
        for (Map<String, String> join : joins) {
            if (phone.equals(join.get("qj_device_phone"))) {
                JSONObject row = join(join);
                Map<String, String> offer = post("I", join.get("qj_jbi_idx"));
                rows.add(put(new JSONObject(), "mc_idx", join.get("qj_idx"), "mc_category", "Q",
                        "mc_phone", phone, "mc_flag", join.get("qj_read_flag"),
                        "mc_redgate", join.get("qj_regdate"), "mc_title", row.optString("qj_jbi_title"),
                        "mc_name", row.optString("qj_jbi_company_name"),
                        "mc_addr", offer.getOrDefault("jbi_addr", ""),
                        "mc_salary_type", offer.getOrDefault("jbi_salary_type", ""),
                        "mc_salary", offer.getOrDefault("jbi_salary", ""),
                        "mc_speriod", offer.getOrDefault("jbi_speriod", ""),
                        "mc_eperiod", offer.getOrDefault("jbi_eperiod", ""), "mc_join_count", "0"));
            }
        }
        // newest first; within one second the later entry first
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JSONObject row) -> row.optString("mc_redgate")).reversed());
        return new JSONArray(rows);
    }
}
