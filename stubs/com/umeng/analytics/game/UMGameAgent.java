package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the game API of the analytics SDK com.umeng (UMGameAgent). It sends nothing:
 * each call is recorded in MobclickAgent.calls as {method name, arguments...}.
 */
public class UMGameAgent extends MobclickAgent {

    public static void init(Context context) {
        record("init");
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void buy(String item, int amount, double price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("use", item, amount, price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        record("bonus", item, amount, price, trigger);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        record("pay", money, item, amount, price, source);
    }
}
