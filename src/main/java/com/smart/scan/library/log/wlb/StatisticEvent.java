/*
 * Holds one statistics event, filled only through the nested Builder. Several builder methods are
 * aliases. action, category, label, statType, statisticsType and tabType forward to the matching
 * set method, and create and build are interchangeable.
 */
package com.smart.scan.library.log.wlb;

import com.smart.scan.library.annotation.NotProguard;

/**
 * One statistics event: what was done (action) to what (category, label, target...) and where.
 * Gson reads and writes it by its field names.
 */
@NotProguard
public class StatisticEvent {

    /**
     * A field stays null when never set. Gson's default toJson leaves null fields out, so the
     * reported JSON carries only the fields that were set.
     */
    private String action;
    private String category;
    private String label;
    private String module;
    private String page;
    private String statisticsType;
    private String tabType;
    private String scope;
    private String target;
    private String source;
    private String link;
    private String location;
    // The event's id as the app's web and RN pages give it
    private String actionId;

    /**
     * No builder method sets actionId, so it is non-null only for an event Gson read from JSON
     * that carried it.
     */
    public String getActionId() {
        return actionId;
    }

    public static class Builder {

        /**
         * There is one instance per builder and every setter changes it, so an event already
         * returned still changes if the builder is used again.
         */
        private final StatisticEvent event = new StatisticEvent();

        public Builder setAction(String action) {
            event.action = action;
            return this;
        }

        public Builder setCategory(String category) {
            event.category = category;
            return this;
        }

        public Builder setLabel(String label) {
            event.label = label;
            return this;
        }

        public Builder setModule(String module) {
            event.module = module;
            return this;
        }

        public Builder setPage(String page) {
            event.page = page;
            return this;
        }

        public Builder setStatisticsType(String statisticsType) {
            event.statisticsType = statisticsType;
            return this;
        }

        public Builder setTabType(String tabType) {
            event.tabType = tabType;
            return this;
        }

        public Builder setScope(String scope) {
            event.scope = scope;
            return this;
        }

        public Builder action(String action) {
            return setAction(action);
        }

        public Builder category(String category) {
            return setCategory(category);
        }

        public Builder label(String label) {
            return setLabel(label);
        }

        /**
         * target, source, link and location have only these short forms, with no set method.
         */
        public Builder target(String target) {
            event.target = target;
            return this;
        }

        public Builder source(String source) {
            event.source = source;
            return this;
        }

        /**
         * statType and statisticsType both set statisticsType, and the later call wins.
         */
        public Builder statType(String statType) {
            return setStatisticsType(statType);
        }

        public Builder link(String link) {
            event.link = link;
            return this;
        }

        public Builder location(String location) {
            event.location = location;
            return this;
        }

        public Builder tabType(String tabType) {
            return setTabType(tabType);
        }

        public Builder statisticsType(String statisticsType) {
            return setStatisticsType(statisticsType);
        }

        public StatisticEvent create() {
            return event;
        }

        public StatisticEvent build() {
            return event;
        }
    }
}
