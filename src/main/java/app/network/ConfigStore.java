/*
 * Keeps an SDK's settings and counters in MmkvStore and two in-memory parameter maps, loads and
 * persists those maps as JSON strings, and passes event data to StatsManager. The singleton from
 * getInstance is the shared entry point, so all callers read and write the same maps and the same
 * userId and sessionId. Parameters reach cacheParams from parseAndSaveParams or
 * loadCacheParamsFromPrefs; both then refresh RemoteConfigManager and reload ConfigManager. Setup
 * data comes from a gzip-compressed asset that loadConfigValue expands with gunzip and decodes
 * with CipherUtils. Most methods catch Throwable, log it and return a fallback value instead of
 * throwing.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;

import ads.tracking.task.ConfigManager;
import app.config.remote2.RemoteConfigManager;
import app.config.remote2.StatsManager;
import app.core.Analytics2;
import app.core.SdkBridge;
import app.http.client.HttpClientManager;
import app.http.client.HttpRequester;
import app.http.client.HttpResponse;
import app.session.SessionState;
import app.strings.StringTable;
import app.util.CipherUtils;
import app.util.AssetUtils;
import app.util.HashUtils;
import app.util.Logger2;
import app.util.MmkvStore;
import app.util.ServerTimeSync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Parameters merged in by parseAndSaveParams and loadCacheParamsFromPrefs and written out by
     * saveCacheParams; values are whatever JSONObject.get returned, such as String, Integer or
     * nested JSON objects.
     */
    public HashMap<String, Object> cacheParams = new HashMap<>();

    /**
     * Parameters replaced by setExtraParams and filled by loadCacheParams, persisted by
     * saveExtraParams under a key of their own.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static ConfigStore instance;

    /**
     * Set from the nested response object in fetchRemoteConfig's callback; stays "" until a
     * response has been parsed.
     */
    public String userId = "";

    /**
     * Set from the top level of the fetchRemoteConfig response; optString gives "" when the field
     * is absent.
     */
    public String sessionId = "";


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfigStore getInstance(){
        if(instance == null){
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Reads a stored flag and gives false when it has never been written.
     */
    public boolean isEnabled(){
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{},20),false);
    }

    /**
     * Adds period to the int stored under eventName, starting from 0, saves the sum and returns
     * it; for example, stored 3 with period 2 saves and returns 5. Being synchronized keeps the
     * read, add and write of two concurrent callers from losing a step.
     */
    public synchronized int incrementCounter(String eventName, int period){
        int defaultValue = 0;
        int count = MmkvStore.getInt(eventName,defaultValue) + period;

        MmkvStore.putInt(eventName,count);
        return count;

    }

    /**
     * Returns null when the asset is missing or an IOException occurs. Otherwise the array is
     * sized from available() and filled by a single read call.
     */
    public byte[] readAssetBytes(String filename, Context context) {
        byte[] fileBytes  = null;
        if(AssetUtils.assetExists(filename,context)){
            try {

                InputStream inputStream=context.getAssets().open(filename);

                int length = inputStream.available();     //获取文件的字节数

                fileBytes  = new byte[length];              //创建byte数组

                inputStream.read(fileBytes); //读取文件中的内容到fileBytes [] 数组中

                inputStream.close();                 //关闭输入流

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  fileBytes;
    }



    /**
     * Compresses the string's bytes in the platform default charset. Returns null if an
     * IOException occurs.
     */
    public byte[] gzip(String readString) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(readString.getBytes().length);
        byte[] result = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(readString.getBytes());
            // Closing the gzip stream writes the final block and trailer into baos, so the bytes
            // must be taken only after this call.
            gzip.close();
            result = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the cached device id, or asks UMConfigure for one when the cache is empty. It
     * returns "" when neither has a value. A Throwable is printed, and the value read so far is
     * returned.
     */
    public String getUmengDeviceId(Context context){

        String deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},24),"");

        try{

            if(TextUtils.isEmpty(deviceId)){
                deviceId = UMConfigure.getUmengZID(context);
                if(TextUtils.isEmpty(deviceId)){
                    return "";
                }else{
                    // Saves the freshly obtained id so later calls can skip the UMConfigure
                    // lookup.
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},91),deviceId);
                }

            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Expands gzip data in 1024-byte chunks and returns the expanded bytes. It returns null when
     * decompression fails before toByteArray runs, including null or non-gzip input.
     */
    public static byte[] gunzip(byte[] bytes) {

        ByteArrayInputStream bais = null;

        GZIPInputStream gzip = null;

        ByteArrayOutputStream baos = null;

        byte[] result = null;

        try {

            bais = new ByteArrayInputStream(bytes);

            gzip = new GZIPInputStream(bais);

            byte[] buffer = new byte[1024];

            baos = new ByteArrayOutputStream();

            // 将gzip流中的数据全部写入到ByteArrayOutputStream中

            for (int n; (n = gzip.read(buffer, 0, buffer.length)) != -1; ) {

                // Only the n bytes filled by this read are copied, because the last chunk is
                // usually shorter than the buffer.
                baos.write(buffer, 0, n);

            }

            // 上面的步骤将数据解析出来

            result = baos.toByteArray();

            baos.flush();

        } catch (Throwable e){

            // If logging the failure itself throws, the streams are still closed, and then that
            // logging error is rethrown to the caller.
            try {
                e.printStackTrace();
                Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},68),Base64DecryptUtils.decrypt(new byte[]{},160) + e);
            } catch (Throwable logError) {
                try {
                    if (baos != null)
                        baos.close();
                    if (gzip != null)
                        gzip.close();
                    if (bais != null)
                        bais.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},124),HexDecryptUtils.decrypt(new byte[]{},196)+closeError);
                }
                throw logError;
            }

            // On an ordinary failure, the streams are closed here and whatever result holds is
            // returned.
            try {
                if (baos != null)
                    baos.close();
                if (gzip != null)
                    gzip.close();
                if (bais != null)
                    bais.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},214),Base64DecryptUtils.decrypt(new byte[]{},2)+closeError);
            }

            return result;

        }

        // Success path: all three streams are closed. A close failure is only logged, so the bytes
        // already in result are still returned.
        try {
            baos.close();
            gzip.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},246),HexDecryptUtils.decrypt(new byte[]{},62)+e);
        }

        return result;

    }

    /**
     * Gives 1 when no version has been stored.
     */
    public int getConfigVersion(){
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{},172),1);
    }

    /**
     * A null or empty map is ignored and the earlier extras stay. Otherwise the extras are
     * replaced as a whole, not merged, and then written to storage at once.
     */
    public void setExtraParams(Map<String,Object> params){

        try {
            if(params != null && params.size() > 0){

                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},85),HexDecryptUtils.decrypt(new byte[]{},199) + params);

                if(extraParams != null){
                    extraParams.clear();
                    extraParams.putAll(params);
                    saveExtraParams();
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},126),HexDecryptUtils.decrypt(new byte[]{},118) + e);
        }
    }

    //保存参数
    public void saveExtraParams(){

        // Nothing is written when the map is empty, so an empty map leaves the last stored copy in
        // place.
        if(extraParams != null && extraParams.size() > 0){

            JSONObject json = new JSONObject(extraParams);

            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},24),json.toString());
        }
    }

    //保存缓存的参数
    public void flushCache(){
        // Writes both maps, cache first, each under its own key.
        saveCacheParams();
        saveExtraParams();
    }

    /**
     * Overwrites the stored int directly, while incrementCounter adds to it.
     */
    public void setCounter(String key, int value){
        MmkvStore.putInt(key,value);
    }

    /**
     * Records wall-clock milliseconds in the shared SessionState.
     */
    public void markStartTime(){
        SessionState.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * Uses the stored host when one is set; an empty or missing value falls back to
     * StringTable.decodedValue.
     */
    public String getDefaultHost(){
        String host = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},139), "");
        if(TextUtils.isEmpty(host)){
            host = StringTable.decodedValue;
        }
        return host;
    }

    //保存参数
    public void saveCacheParams(){

        // Like saveExtraParams, an empty map writes nothing.
        if(cacheParams != null && cacheParams.size() > 0){

            JSONObject json = new JSONObject(cacheParams);
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},162),json.toString());
        }
    }

    //读取参数
    public void loadCacheParams(){

        // Merges the stored JSON entries into extraParams: keys already there are overwritten and
        // other keys stay. On malformed JSON the error is logged, and entries added before the
        // failure remain.
        try{

            String jsonStr = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},255),"");
            if(TextUtils.isEmpty(jsonStr)){
                return;
            }
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},98),Base64DecryptUtils.decrypt(new byte[]{},127) + jsonStr);
            JSONObject json = new JSONObject(jsonStr);

            Iterator iterator = json.keys();

            while (iterator.hasNext()){

                String key = (String)iterator.next();

                Object value = json.get(key);

                extraParams.put(key,value);
            }

        }catch(Throwable e){
            e.printStackTrace();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},96),HexDecryptUtils.decrypt(new byte[]{},5) + e);
        }

    }

    //读取参数
    public void loadCacheParamsFromPrefs(){

        // Merges stored JSON into cacheParams; the two refreshes run only when the stored string
        // is non-empty and parses fully.
        try{

            String jsonStr = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},178),"");

            if(TextUtils.isEmpty(jsonStr)){
                return;
            }
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},238),HexDecryptUtils.decrypt(new byte[]{},74) + jsonStr);

            JSONObject json = new JSONObject(jsonStr);

            Iterator iterator = json.keys();

            while (iterator.hasNext()){

                String key = (String)iterator.next();

                Object value = json.get(key);

                cacheParams.put(key,value);
            }
            // Dependents are refreshed after cacheParams is filled, so that they see the loaded
            // values.
            RemoteConfigManager.getInstance().refresh();
            ConfigManager.getInstance().load();

        }catch(Throwable e){
            e.printStackTrace();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},102),HexDecryptUtils.decrypt(new byte[]{},177) + e);
        }

    }

    public String getChannel(){
        // A stored channel wins; when it is empty, the az call supplies the value.
        String channel = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},170), "");
        if(TextUtils.isEmpty(channel)){
            channel = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{},98), HexDecryptUtils.decrypt(new byte[]{},172));
        }
        return channel;
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network, or when the active
     * network is not available. Any Throwable makes it return true, so a failing check counts as
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {

        try{

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getApplicationContext()
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{},162));

            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.isAvailable();

        }catch (Throwable e){
            e.printStackTrace();
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},21),Base64DecryptUtils.decrypt(new byte[]{},150)+e);
        }
        return true;
    }

    public String getStoredToken(){
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},125), "");
    }

    /**
     * Gives 30 when nothing is stored.
     */
    public int getRetryCount(){
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},19),30);
    }

    /**
     * Gives 60 when nothing is stored.
     */
    public int getReportInterval(){
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},19),60);
    }

    /**
     * Finds the asset named by the lowercase hex digest of az.sCTDHlvU(), gunzips it, and decodes
     * the text with CipherUtils using fName as the second argument. It returns "" when the asset
     * is missing or any step fails; a null result from gunzip fails in the String constructor and
     * ends here too.
     */
    public String loadConfigValue(String fName) {
        String fName2 = az.sCTDHlvU();

        fName2 = HashUtils.digestHexLower(fName2);

        String retStr = "";
        try {

            byte[] fileBytes = readAssetBytes(fName2,SdkBridge.getSdk().getSafeContext());
            if(fileBytes != null){
                //gunzip解压缩
                byte[] retBytes = gunzip(fileBytes);

                // The expanded bytes are read in the platform default charset.
                String retContent = new String(retBytes);

                retStr = CipherUtils.decryptBase64(retContent,fName);
            }

        }catch (Throwable e){
            e.printStackTrace();
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},119),HexDecryptUtils.decrypt(new byte[]{},126) + e);
        }

        return retStr;
    }

    //解析并保存参数
    public void parseAndSaveParams(String compTxt){

        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},198),Base64DecryptUtils.decrypt(new byte[]{},31) + compTxt);
        try{
            if(!TextUtils.isEmpty(compTxt)){
                JSONObject jsonObject = new JSONObject(compTxt);

                Iterator iterator = jsonObject.keys();

                while (iterator.hasNext()){

                    String key = (String)iterator.next();

                    Object value = jsonObject.get(key);

                    cacheParams.put(key,value);
                    Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},2),HexDecryptUtils.decrypt(new byte[]{},168) + key+Base64DecryptUtils.decrypt(new byte[]{},158)+value);
                }
            }
            saveCacheParams();
            RemoteConfigManager.getInstance().refresh();
            ConfigManager.getInstance().load();
        }catch (Throwable e){
            e.printStackTrace();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{},139),HexDecryptUtils.decrypt(new byte[]{},142) + e);
        }
    }

    /**
     * Builds a map of timing values. The first value is the time from StatsManager's
     * lastActiveTime to server time, set to 0 if negative.
     */
    public HashMap<String, Object> buildTimingParams(final String eventType, int duration) {
        HashMap<String, Object> newRawData = new HashMap<>();
        int ritaDt = (int)(ServerTimeSync.getInstance().getCurrentDate().getTime() - StatsManager.getInstance().lastActiveTime);

        if(ritaDt < 0){
            ritaDt = 0;
        }

        newRawData.put(HexDecryptUtils.decrypt(new byte[]{},175),ritaDt);

        // A duration of 0 means it is computed as whole seconds since Analytics2.getStartTime() by
        // server time; for example, 95,000 ms gives 95.
        if(duration == 0){
            duration = (int)(ServerTimeSync.getInstance().getCurrentDate().getTime() - Analytics2.getStartTime())/1000;
        }

        // Durations above 40 are capped: for 95, both duration entries get 40 and a third entry is
        // added; for 25, both entries get 25 and the third is left out.
        if(duration > 40*1){
            newRawData.put(Base64DecryptUtils.decrypt(new byte[]{},104),40*1);
            newRawData.put(HexDecryptUtils.decrypt(new byte[]{},79),40*1);
            newRawData.put(HexDecryptUtils.decrypt(new byte[]{},177),Base64DecryptUtils.decrypt(new byte[]{},56));
        }else{
            newRawData.put(Base64DecryptUtils.decrypt(new byte[]{},203),duration);
            newRawData.put(HexDecryptUtils.decrypt(new byte[]{},109),duration);
        }

        return newRawData;
    }

    /**
     * Chooses a suffix for six known event types and copies origData into an object map. It then
     * sends one or two events to StatsManager. Unknown types are sent under eventType unchanged. A
     * null eventType or origData throws NullPointerException.
     */
    public void reportEvent(String eventType, HashMap<String,String> origData){
        String aDeBfthFocW ="";

        if(eventType.equals(HexDecryptUtils.decrypt(new byte[]{},184))){
            aDeBfthFocW = HexDecryptUtils.decrypt(new byte[]{},214);
        }else if(eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},144))){
            aDeBfthFocW = Base64DecryptUtils.decrypt(new byte[]{},156);
        }else if(eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},183))){
            aDeBfthFocW = HexDecryptUtils.decrypt(new byte[]{},74);
        }else if(eventType.equals(HexDecryptUtils.decrypt(new byte[]{},11))){
            aDeBfthFocW = Base64DecryptUtils.decrypt(new byte[]{},111);
        }else if(eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},227))){
            aDeBfthFocW = Base64DecryptUtils.decrypt(new byte[]{},230);
        }else if(eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},9))){
            aDeBfthFocW = HexDecryptUtils.decrypt(new byte[]{},201);
        }

        HashMap<String,Object > bdfthaDedFocaD = new HashMap<>();

        for(String key: origData.keySet()){

            // One key is skipped and never copied.
            if(HexDecryptUtils.decrypt(new byte[]{},70).equals(key)){
                continue;
            }

            String value = origData.get(key);

            // Values whose key contains the marker text are turned into Integer when they parse;
            // for example, "12" becomes 12, while "abc" stays a String.
            if(key.contains(Base64DecryptUtils.decrypt(new byte[]{},77)) && !TextUtils.isEmpty(value)){
                try {
                    bdfthaDedFocaD.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    bdfthaDedFocaD.put(key, value);
                }
            }else{
                bdfthaDedFocaD.put(key,value);
            }
        }

        if(aDeBfthFocW.length() > 0){

            // For three of the types, an extra event named from the body field and the suffix is
            // sent before the main event.
            if(eventType.equals(HexDecryptUtils.decrypt(new byte[]{},116))
                    ||eventType.equals(HexDecryptUtils.decrypt(new byte[]{},35))
                    ||eventType.equals(Base64DecryptUtils.decrypt(new byte[]{},226))){
                String body = origData.get(Base64DecryptUtils.decrypt(new byte[]{},226));

                StatsManager.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{},115)+body+HexDecryptUtils.decrypt(new byte[]{},125)+aDeBfthFocW,bdfthaDedFocaD);
            }

            String dasjdf = origData.get(Base64DecryptUtils.decrypt(new byte[]{},163));

            // If the suffix contains the marker text, the looked-up middle part of the name is
            // replaced by a fixed value.
            if(aDeBfthFocW.contains(HexDecryptUtils.decrypt(new byte[]{},228))){
                dasjdf = Base64DecryptUtils.decrypt(new byte[]{},153);
            }

            // The main event name joins a prefix, one origData value, the middle part and the
            // suffix, in that order.
            String hhddddjffj = HexDecryptUtils.decrypt(new byte[]{},178)
                    + origData.get(Base64DecryptUtils.decrypt(new byte[]{},24))
                    + Base64DecryptUtils.decrypt(new byte[]{},111) +
                    dasjdf + HexDecryptUtils.decrypt(new byte[]{},74) +aDeBfthFocW;
            StatsManager.getInstance().trackEvent(hhddddjffj,bdfthaDedFocaD);
        }else{
            StatsManager.getInstance().trackEvent(eventType,bdfthaDedFocaD);
        }

    }

    /**
     * Sends a form request without parameters; the callback fills userId and sessionId from the
     * reply. Empty replies are only logged.
     */
    public void fetchRemoteConfig(){

        HexDecryptUtils.decrypt(new byte[]{},184);

        HttpClientManager.getInstance().enqueueForm(Base64DecryptUtils.decrypt(new byte[]{},151), null, new HttpRequester.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if(!TextUtils.isEmpty(response.getText())){
                    try{
                        JSONObject jsonObject = new JSONObject(response.getText());
                        // getJSONObject throws when the nested object is missing, so both fields
                        // keep their earlier values and the error is logged.
                        JSONObject data = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{},46));
                        userId = data.optString(HexDecryptUtils.decrypt(new byte[]{},86));
                        sessionId = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{},184));


                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},24),HexDecryptUtils.decrypt(new byte[]{},201)+e.getMessage());
                    }
                }else{
                    Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},56),HexDecryptUtils.decrypt(new byte[]{},37));
                }
            }
        },HexDecryptUtils.decrypt(new byte[]{},127));

    }
}
