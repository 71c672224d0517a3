package com.qq.e.base;

/**
 * Stand-in marker of the second ad SDK's base package (com.qq.e.base): activities that implement it are the pages
 * whose shown time the stats pipeline (app.config.remote2.StatsManager) reports.
 */
public interface IBase {
}
