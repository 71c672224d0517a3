package tracking.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转化任务：一组规则（SessionNode）。“all”组的规则须全部满足，“any”组（若有）须至少满足一条，
 * 满足的规则由 TaskManager 记入 addChild / addAlias。
 */
public class SessionInfo {
    /**
     * Stays "" when the JSON has no title; optString gives "" and optInt gives 0 for missing keys.
     */
    public String title = "";
    /** 上报方式：1、2、5 时任务完成后上报 */
    public int count;
    public Object params;
    /**
     * Every rule in JSON order, duplicates included.
     */
    public final List<SessionNode> nodes = new ArrayList<>();
    /** “all”组与“any”组的规则（按 url） */
    public final ConcurrentHashMap<String, SessionNode> allRules = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, SessionNode> anyRules = new ConcurrentHashMap<>();
    /** 已满足的规则 */
    public final ConcurrentHashMap<String, SessionNode> allDone = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, SessionNode> anyDone = new ConcurrentHashMap<>();

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public Object getParams() {
        return params;
    }

    public List<SessionNode> getNodes() {
        return nodes;
    }

    /** 由 JSON 生成：{"title","count","params","rules":[{"group":"all"|"any", 规则字段...}]} */
    public static SessionInfo fromJson(JSONObject json) {
        SessionInfo info = new SessionInfo();
        info.title = json.optString("title");
        info.count = json.optInt("count");
        info.params = json.opt("params");
        JSONArray rules = json.optJSONArray("rules");
        // A missing or non-array "rules" gives a task with no rules.
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject r = rules.optJSONObject(i);
            SessionNode node = new SessionNode(info);
            node.position = r.optInt("position");
            node.name = r.optString("name");
            node.url = r.optString("url");
            node.value = r.optString("value");
            node.target = r.optString("target");
            node.label = r.optString("label");
            node.matchValue = r.optString("matchValue");
            node.rank = r.optInt("rank");
            node.order = r.optInt("order");
            node.level = r.optInt("level");
            node.hits = r.optInt("hits");
            node.minValue = r.optInt("minValue");
            node.minType = r.optInt("minType");
            node.depth = r.optInt("depth");
            node.size = r.optInt("size");
            // Any group other than "any", including none, goes to allRules. Two rules with the
            // same url keep only the last one in the map, while nodes keeps both.
            info.nodes.add(node);
            ("any".equals(r.optString("group")) ? info.anyRules : info.allRules).put(node.url, node);
        }
        return info;
    }

    /** 任务中的一条规则 */
    public static class SessionNode {
        /**
         * The owning task. Every map getter and setter below works on this task's shared maps, not
         * on per-node state.
         */
        public final SessionInfo task;
        /** 规则类型 1-7 */
        public int position;
        public String name = "";
        public String url = "";
        public String value = "";
        public String target = "";
        public String label = "";
        public String matchValue = "";
        public int rank;
        public int order;
        public int level;
        public int hits;
        public int minValue;
        public int minType;
        /** 概率权重 */
        public int depth;
        /** 重复方式 1-6 */
        public int size;

        public SessionNode(SessionInfo task) {
            this.task = task;
        }

        public int getPosition() { return position; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public String getValue() { return value; }
        public String getTarget() { return target; }
        public String getLabel() { return label; }
        public String getMatchValue() { return matchValue; }
        public int getRank() { return rank; }
        public int getOrder() { return order; }
        public int getLevel() { return level; }
        public int getHits() { return hits; }
        public int getMinValue() { return minValue; }
        public int getMinType() { return minType; }
        public int getDepth() { return depth; }
        public int getSize() { return size; }

        /**
         * All nodes of one task return the same four map instances. A change through one node is
         * seen through every other.
         */
        public ConcurrentHashMap<String, SessionNode> getSubNodes() { return task.allRules; }
        public ConcurrentHashMap<String, SessionNode> getLinks() { return task.anyRules; }
        public ConcurrentHashMap<String, SessionNode> getNodeMap() { return task.allDone; }
        public ConcurrentHashMap<String, SessionNode> getAliasMap() { return task.anyDone; }

        /**
         * The key is the caller's choice; putting the same key again replaces the earlier node.
         */
        public void addChild(String key, SessionNode node) { task.allDone.put(key, node); }
        public void addAlias(String key, SessionNode node) { task.anyDone.put(key, node); }
        public void removeChild(String key) { task.allDone.remove(key); }
        public void removeAlias(String key) { task.anyDone.remove(key); }
    }
}
