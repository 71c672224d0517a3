package com.qq.e.base;

/**
 * Stand-in for a marker interface of the second ad SDK (com.qq.e): activities that carry it get the
 * pay channels' new-intent calls (PaySdkManager.activityOnCreate). No members.
 */
public interface IInApp {
}
