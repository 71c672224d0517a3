/*
 * Exposes AgentManager's account, sharing and invite operations as static methods, each fetching
 * the AgentManager singleton and forwarding its arguments and return value unchanged. The callback
 * methods further down receive results keyed by agent id and pass them to GameHost.record together
 * with their own name. The two native methods have their bodies in native code, whose library must
 * be loaded before they are called, or the JVM throws UnsatisfiedLinkError.
 */
package com.telvirix;

import com.m.tnj.AgentManager;

import java.util.HashMap;

public final class SdkBridge {
   /**
    * Every wrapper calls AgentManager.getInstance() on each use, so this class holds no reference
    * of its own.
    */
   public static void launchPage2(int agentId, String page, String params) {
      AgentManager.getInstance().launchPage(agentId, page, params);
   }

   public static void updateUserInfo2(int agentId, int value) {
      AgentManager.getInstance().updateUserInfo(agentId, value);
   }

   public static boolean isSupportSocialAgent2(int agentId) {
      return AgentManager.getInstance().isSupportSocialAgent(agentId);
   }

   public static void share2(HashMap<String, String> params) {
      AgentManager.getInstance().share(params);
   }

   public static HashMap<String, String> getUserInfo2(int agentId) {
      return AgentManager.getInstance().getUserInfo(agentId);
   }

   public static void setUserInfo2(int agentId, HashMap<String, String> userInfo) {
      AgentManager.getInstance().setUserInfo(agentId, userInfo);
   }

   public static void logout2(int agentId) {
      AgentManager.getInstance().logout(agentId);
   }

   public static void login2(int agentId) {
      AgentManager.getInstance().login(agentId);
   }

   public static HashMap<String, String> getLoginResult(int agentId) {
      return AgentManager.getInstance().getLoginResult(agentId);
   }

   public static void launchMiniProgram2(int agentId, String programId, String path) {
      AgentManager.getInstance().launchMiniProgram(agentId, programId, path);
   }

   public static void invite2(HashMap<String, String> params) {
      AgentManager.getInstance().invite(params);
   }

   public static boolean isInited2(int agentId) {
      return AgentManager.getInstance().isInited(agentId);
   }

   /**
    * Empty body; calling it has no effect.
    */
   public static void doNothing() {
   }

   public static void loginWithOption(int agentId, int option) {
      // Uses the two-argument login overload, unlike login2, which passes only the agent id.
      AgentManager.getInstance().login(agentId, option);
   }

   public static void askPeopleForSomething2(int agentId, String[] targets, String title, String message, int type) {
      AgentManager.getInstance().askPeopleForSomething(agentId, targets, title, message, type);
   }

   public static boolean isLogined2(int agentId) {
      return AgentManager.getInstance().isLogined(agentId);
   }

   public static boolean isInviteEnabled(HashMap<String, String> params) {
      return AgentManager.getInstance().inviteEnable(params);
   }

   public static void openApplication2(int agentId) {
      AgentManager.getInstance().openApplication(agentId);
   }

   // The results below go to the game's native side; those the Java code hands on go to the stand-in GameHost
   public static native void sfXOBPCIcgGGzzLu(int agentId, int status);

   /**
    * Records this method's own name, the agent id and the params map as given.
    */
   public static void UxNLQUtyNKo(int agentId, HashMap<String, String> params) { GameHost.record("UxNLQUtyNKo", agentId, params); }

   public static void bZSmYkWRik(int agentId, HashMap<String, String> params) { GameHost.record("bZSmYkWRik", agentId, params); }

   public static void hRBYHQXcOrsjeilx(int agentId, HashMap<String, String> params) { GameHost.record("hRBYHQXcOrsjeilx", agentId, params); }

   public static void xmdMTy(int agentId, HashMap<String, String> params) { GameHost.record("xmdMTy", agentId, params); }

   /**
    * No agent id applies to this callback, so null is recorded in its place.
    */
   public static void BKFZzhlujcRLgON(HashMap<String, String> params) { GameHost.record("BKFZzhlujcRLgON", null, params); }

   public static void jbBkoRlKFv(HashMap<String, String> action) { GameHost.record("jbBkoRlKFv", null, action); }

   /**
    * Declared native, so it has no Java body.
    */
   public static native void shbdvdAMXzrCFmkEVY(HashMap<String, String> action);
}
