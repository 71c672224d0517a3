/*
 * Starts activities for URLs and intents from the shared context in AppContextHolder. openUrl
 * sorts a URL into one of three routes by its prefix: an in-app web view, a direct launch into one
 * fixed package, or parsing it as an intent URI that is then handed to startIntent. startIntent
 * tries to aim an intent that has no package at one chosen handler, and falls back to the
 * unmodified intent if that launch fails. isTrustedUrl is a separate test of scheme and host
 * suffix.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher
{

    /**
     * Returns true once a startActivity call returns without throwing; the result does not say
     * which handler opened the intent.
     */
    public static boolean startIntent(Intent intent)
    {
        // getContext throws when no context is set, so the exception reaches the caller instead of
        // this null check.
        Context context = AppContextHolder.getContext();
        if (context == null || intent == null)
        {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 238), Base64DecryptUtils.decrypt(new byte[] {}, 192));
            return false;
        }

        // Stays false when the intent already has a package, which sends it straight to the plain
        // launch below.
        boolean success = false;
        // 先尝试定向到目标包
        if (TextUtils.isEmpty(intent.getPackage()))
        {
            // Works on a copy so the fallback launch below can still use the caller's intent with
            // no package set.
            Intent newIntent = new Intent(intent);
            String scheme = newIntent.getScheme();
            // Without a scheme, no handler query is made and the copy is launched as it is.
            if (scheme != null)
            {
                PackageManager pm = context.getPackageManager();

                // 查询可处理该intent的应用
                List<ResolveInfo> appList = pm.queryIntentActivities(newIntent, PackageManager.GET_RESOLVED_FILTER);
                ResolveInfo targetApp = null;
                if (appList != null)
                {
                    if (appList.size() == 1)
                    {
                        targetApp = appList.get(0);
                    }
                    else if (appList.size() > 1)
                    {
                        // 排序，按名称排序
                        Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));

                        ResolveInfo preferredRes = null;
                        ResolveInfo fallbackRes = null;
                        // 遍历所有可以处理intent的应用
                        for (ResolveInfo resolveInfo : appList)
                        {
                            // Each loop pass can overwrite these, so if a package appears twice
                            // the later entry in sorted order wins.
                            if (TextUtils.equals(resolveInfo.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[] {}, 64)))
                            {
                                fallbackRes = resolveInfo;
                            }
                            else if (TextUtils.equals(resolveInfo.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[] {}, 100)))
                            {
                                preferredRes = resolveInfo;
                            }
                        }

                        //优先选择首选应用
                        if (preferredRes != null)
                        {
                            targetApp = preferredRes;
                        }
                        else
                        {
                            // 找匹配的host

                            for (ResolveInfo resolveInfo : appList)
                            {
                                Uri uri = newIntent.getData();
                                boolean hostMatch = false;
                                // hasDataAuthority only reports that some authority matches; the
                                // loop then requires an entry whose host string equals the URI
                                // host exactly. For example, with handlers A, B and C where only B
                                // declares host "x.example" for a URI on that host, B is chosen.
                                if (uri != null && resolveInfo.filter.hasDataAuthority(uri))
                                {
                                    Iterator<IntentFilter.AuthorityEntry> entryIterator =
                                            resolveInfo.filter.authoritiesIterator();
                                    while (entryIterator != null && entryIterator.hasNext())
                                    {
                                        IntentFilter.AuthorityEntry entry = entryIterator.next();
                                        boolean hostEquals = TextUtils.equals(entry.getHost(), uri.getHost());
                                        if (hostEquals)
                                        {
                                            hostMatch = true;
                                            break;
                                        }
                                    }
                                }

                                if (hostMatch)
                                {
                                    //host完全匹配
                                    targetApp = resolveInfo;
                                    break;
                                }
                            }

                            if (targetApp == null)
                            {
                                if (fallbackRes != null)
                                {
                                    targetApp = fallbackRes;
                                }
                                else
                                {
                                    // 默认第一个
                                    targetApp = appList.get(0);
                                }
                            }

                        }
                    }
                }
                // 确定定向包名
                if (targetApp != null)
                {
                    // Aims the copy at one package so the system does not ask the user to pick
                    // among several handlers.
                    newIntent.setPackage(targetApp.activityInfo.packageName);
                }
            }
            // Any exception, such as no matching activity, is logged and leaves success false.
            try
            {
                context.startActivity(newIntent);
                success = true;
            }
            catch (Exception e)
            {
                Logger2.logThrowable(HexDecryptUtils.decrypt(new byte[] {}, 20), Base64DecryptUtils.decrypt(new byte[] {}, 101), e);
            }
        }

        // Runs when the copy could not be launched or when the intent already named a package.
        if (!success)
        {
            try
            {
                context.startActivity(intent);
                success = true;
            }
            catch (Exception e)
            {
                Logger2.logThrowable(HexDecryptUtils.decrypt(new byte[] {}, 154), Base64DecryptUtils.decrypt(new byte[] {}, 175), e);
            }

        }
        return success;
    }

    /**
     * Returns true only when the scheme equals one fixed string and the host is non-empty and ends
     * with one of three fixed suffixes; parse errors are logged and give false.
     */
    public static boolean isTrustedUrl(String url)
    {
        try
        {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if (!TextUtils.equals(scheme, HexDecryptUtils.decrypt(new byte[] {}, 244)))
            {
                return false;
            }

            String host = uri.getHost();
            if (TextUtils.isEmpty(host))
            {
                return false;
            }

            if (host.endsWith(Base64DecryptUtils.decrypt(new byte[] {}, 246)) || host.endsWith(HexDecryptUtils.decrypt(new byte[] {}, 135)) || host.endsWith(HexDecryptUtils.decrypt(new byte[] {}, 66)))
            {
                return true;
            }

        }
        catch (Exception e)
        {
            Logger2.logThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 30), Base64DecryptUtils.decrypt(new byte[] {}, 169), e);
        }

        return false;
    }

    /**
     * Returns false for a missing context or an empty URL. The prefix tests decide the route, and
     * the order matters because a URL matching both prefix groups goes to the web view.
     */
    public static boolean openUrl(String url, boolean useDefaultBrowser, int flags)
    {

        // Reads the field directly so that a missing context is logged and returns false instead
        // of throwing from getContext.
        Context context = AppContextHolder.context;
        if (context == null)
        {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 13), Base64DecryptUtils.decrypt(new byte[] {}, 177));
            return false;
        }

        if (TextUtils.isEmpty(url))
        {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 175), HexDecryptUtils.decrypt(new byte[] {}, 224));
            return false;
        }

        String tag = Base64DecryptUtils.decrypt(new byte[] {}, 7);
        try
        {
            Logger2.logParts(tag, HexDecryptUtils.decrypt(new byte[] {}, 51), url, HexDecryptUtils.decrypt(new byte[] {}, 241), useDefaultBrowser + HexDecryptUtils.decrypt(new byte[] {}, 248)+ flags);

            // The isEmpty test repeats the check above; only the two prefixes decide this branch.
            boolean normalUrl = !TextUtils.isEmpty(url) && (url.startsWith(HexDecryptUtils.decrypt(new byte[] {}, 73)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[] {}, 155)));

            //直接使用内置浏览器
            if (normalUrl)
            {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 215), HexDecryptUtils.decrypt(new byte[] {}, 61));
                try
                {
                    Context activity = AppContextHolder.getContext();
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // NEW_TASK is required when starting an activity from a context that is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The URL, the useDefaultBrowser flag and the flags value travel as extras for
                    // WebViewActivity to read.
                    bundle.putString(Base64DecryptUtils.decrypt(new byte[] {}, 6), url);
                    bundle.putBoolean(HexDecryptUtils.decrypt(new byte[] {}, 237), useDefaultBrowser);
                    bundle.putInt(Base64DecryptUtils.decrypt(new byte[] {}, 206), flags);

                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                    return true;
                }
                catch (Exception e)
                {
                    Logger2.logThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 12), Base64DecryptUtils.decrypt(new byte[] {}, 84), e);
                }

                return false;
            }

            if (isLaunchUrl(url))
            {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 223), HexDecryptUtils.decrypt(new byte[] {}, 121));

                Context activity = AppContextHolder.getContext();
                boolean ok = false;
                final String linkUrl = url;
                // Repeats the outer test, so the launch block always runs when this branch is
                // reached.
                if (!TextUtils.isEmpty(url) && isLaunchUrl(linkUrl))
                {
                    try
                    {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(linkUrl));
                        // A fixed package is set, so only that app can receive the URI; if it is
                        // missing, startActivity throws and ok stays false.
                        intent.setPackage(HexDecryptUtils.decrypt(new byte[] {}, 161));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Launches in a separate task that stays out of the recents list, and
                        // MULTIPLE_TASK lets it start a new task instead of reusing an existing
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        activity.startActivity(intent);
                        ok = true;
                    }
                    catch (Exception e)
                    {
                        Logger2.logThrowable(Base64DecryptUtils.decrypt(new byte[] {
                                  (byte) 77,
                                  (byte) 49,
                                  (byte) 73,
                                  (byte) 103,
                                  (byte) 83,
                                  (byte) 121,
                                  (byte) 53,
                                  (byte) 97,
                                  (byte) 68,
                                  (byte) 51,
                                  (byte) 115,
                                  (byte) 83,
                                  (byte) 102,
                                  (byte) 103,
                                  (byte) 48,
                                  (byte) 61,
                                  (byte) 10
                        }, 126), HexDecryptUtils.decrypt(new byte[] {}, 185), e);
                    }
                }

                return ok;
            }

            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 143), HexDecryptUtils.decrypt(new byte[] {}, 247));
            // A null intent after a failed parse skips the launch and returns false.
            Intent intent = null;
            boolean success = false;
            final String intentUrl = url;
            if (!TextUtils.isEmpty(intentUrl))
            {
                try
                {
                    // Flags of 0 parse the string as an intent URI, so extras, action and package
                    // written in it become part of the intent.
                    intent = Intent.parseUri(intentUrl, 0);
                }
                catch (Exception e)
                {
                    Logger2.logThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 167), Base64DecryptUtils.decrypt(new byte[] {}, 4), e);
                }
            }

            if (intent != null)
            {
                // BROWSABLE limits matching to activities that declare that category, and clearing
                // component and selector stops the URI from naming an explicit target, so
                // resolution goes through filter matching.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startIntent may aim the intent at a chosen handler and retry the unmodified
                // intent if that launch fails.
                success = IntentLauncher.startIntent(intent);
            }


            return success;
        }
        catch (Exception e)
        {
            // Catches failures such as IllegalStateException from getContext and turns them into a
            // false result.
            Logger2.logThrowable(HexDecryptUtils.decrypt(new byte[] {}, 91), Base64DecryptUtils.decrypt(new byte[] {}, 120), e);
        }
        return false;
    }

    /**
     * Throws NullPointerException for a null url; openUrl only calls it after rejecting empty
     * input.
     */
    public static boolean isLaunchUrl(String url)
    {
        return url.startsWith(HexDecryptUtils.decrypt(new byte[] {}, 43)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[] {}, 208));
    }

}
