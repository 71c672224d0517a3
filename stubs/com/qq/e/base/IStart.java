package com.qq.e.base;

/**
 * Stand-in for a marker interface of the second ad SDK's base package (com.qq.e.base), carried by the game's host
 * activity. No members.
 */
public interface IStart {
}
