/*
 * Turns infrared library entries into raw IR code bytes and sends them to air conditioners, TV and
 * set-top boxes, and multi-split AC panels; it also scores learned codes against library
 * candidates. Control methods branch on the file id: ids of 10000 or more go through
 * IrDataFetcher, and smaller ids read a local library database, which IrLibDownloader fetches
 * first when its database path is missing. The local path finds a rule index, either from the AC
 * state or from a key-index table, and reads that rule's data with RuleReader. It then fetches the
 * model and format rows from IrLibraryDb and merges the rule data into the format template in
 * translateCode. Results leave as bytes, as uppercase hex strings built by bytesToHexString, or as
 * GLRSendCode frames packed big-endian.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.fragment.CodeCallback;
import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.GLRSendCode;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AcPanelStateInfo;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DehumidifierInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.gl.RF315mType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SlaveTypeInfo;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

import struct.JavaStruct;
import struct.StructException;

/**
 * All members are static and keep no state of their own; the library handle, the current home and
 * the edited host are read from GlobalData.
 */
public class LibRcCodeUtil {

    /**
     * 将字节数组转换为16进制的字符串
     */
    private static String bytesToHexString(byte[] src) {
        // Each byte becomes a space followed by two lowercase hex digits, so {0x0A, 0xFF} gives "
        // 0a ff"; callers strip the spaces and uppercase the result to get "0AFF".
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aSrc : src) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString yields
            // "ff" and not "ffffffff".
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            stringBuilder.append(" ");
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds IR code bytes from a comma-separated hex template (modual), comma-separated hex rule
     * values (ruleData) and a rule string of "start-count" entries separated by '|'. Each entry
     * overwrites count template fields starting at index start with the next count rule values,
     * which are consumed in order across entries. Example: template "AA,00,00,BB", rule "1-2|" and
     * ruleData "11,22" copy 11 and 22 into fields 1 and 2, giving bytes AA 11 22 BB. A field that
     * is not valid hex throws NumberFormatException.
     */
    private static byte[] translateCode(String modual, String ruleData, String rule) {
        byte[] data;
        int i;
        String tmprule[];
        String curentrule[];
        int start;
        int count;
        int j;
        int infolen = 0;
        Log.e("LibRcCodeUtil", "codeTranslate: modual = " + modual + " ; ruleData = " + ruleData + "  ; rule = " + rule);
        String modulars[] = modual.split(",");
        Log.e("LibRcCodeUtil", "codeTranslate: moduals.length = " + modulars.length);
        // The exact rule "0-0|" means the rule values are the whole code, so they are parsed
        // directly and the template is ignored. With null ruleData this rule falls through to the
        // general path below.
        if (rule.equals("0-0|") && ruleData != null) {
            tmprule = ruleData.split(",");
            data = new byte[tmprule.length];
            for (i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(tmprule[i], 16);

            }
            return data;
        } else {
            // The output length is fixed by the number of template fields, so rule values only
            // replace fields and never add any.
            data = new byte[modulars.length];
            tmprule = rule.split("\\|");

            if (tmprule.length <= 0) {
                for (i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(modulars[i], 16);
                }
                return data;
            }

            for (String aTmprule : tmprule) {
                curentrule = aTmprule.split("\\-");
                // An entry without both a start and a count ends processing and returns the array
                // as allocated, still all zero, before any template field is parsed.
                if (curentrule.length < 2) {
                    return data;
                }

                // With null ruleData every entry is skipped and the template fields are parsed
                // unchanged.
                if (ruleData != null) {
                    String datatmp[] = ruleData.split(",");

                    start = Integer.parseInt(curentrule[0]);
                    count = Integer.parseInt(curentrule[1]);

                    // j reduces to count. The copy reads count values from ruleData at offset
                    // infolen and writes them into the template at index start; an index past
                    // either array throws ArrayIndexOutOfBoundsException.
                    j = start + count - start;
                    if (j >= 0) {
                        System.arraycopy(datatmp, start - start + infolen, modulars,
                                start, start + count - start);
                    }
                    // infolen advances by count so the next entry consumes the following rule
                    // values; for the rule "0-2|5-1|" the first entry takes values 0 and 1 and the
                    // second takes value 2.
                    infolen += count;
                }
            }
            // modulars now mixes template fields and copied rule values, and each is parsed as one
            // hex byte.
            for (i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(modulars[i], 16);
            }
        }

        Log.e("LibRcCodeUtil", "codeTranslate: data = " + bytesToHexString(data));
        return data;
    }

    /**
     * 控制空调
     *
     * @param c
     * @param stateInfo 遥控器状态信息
     * @param keyIndex  遥控器上按键的索引
     * @param homeId    家庭 ID
     * @param deviceInfo    红外 DB 控制源(也就是加入房间的空调转发器信息)
     */
    public static void controlAir(final Context c,
                                  final RcStateInfo stateInfo,
                                  final int keyIndex,
                                  final String homeId,
                                  final DeviceInfo deviceInfo,
                                  final int acSaveState) {
        Log.e("LibRcCodeUtil", "controlAir: ");
        final int fid = stateInfo.mFileId;
        // 在线红外控制
        if (fid >= 10000) {
            // File ids of 10000 or more are served by IrDataFetcher, which delivers the code
            // asynchronously; this method returns at once, and the send happens later in
            // onSuccess.
            IrDataFetcher irDataFetcher = new IrDataFetcher(c, keyIndex, deviceInfo, stateInfo,new IrDataFetcher.IrDataCallback() {
                @Override
                public void onSuccess(String jsonData, byte[] bytesData) {
                    // The AC state fields are read from stateInfo when the callback runs, and they
                    // go out together with the fetched bytes.
                    DbAcCtrlInfo acCtrlStateInfo = new DbAcCtrlInfo(
                            stateInfo.mAcPowerState,
                            stateInfo.mAcMode,
                            stateInfo.mAcTemperature,
                            stateInfo.mAcSpeed,
                            stateInfo.mAcDirection
                    );
                    // This path takes the home id from GlobalData.currentHome, whereas both local
                    // paths below use the homeId argument.
                    GlobalData.soLib.thinkerHandle.thinkerCtrlDbAc1Req(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId, bytesData, acCtrlStateInfo);
                }

                @Override
                public void onFailure(String error) {
                    // A failed fetch only shows a toast with the error text; nothing is sent.
                    ToastUtils.show(c, "Error: " + error);
                }
            });
            irDataFetcher.fetch();
            return;
        }

        String fileName = String.format(Locale.ENGLISH, "", fid);
        Log.e("LibRcCodeUtil", "controlAir: fileName = " + fileName );
        // When the local database is present, the code is built and sent synchronously. Otherwise
        // the library for mFileId is downloaded first, and the same build-and-send runs in
        // onSuccess.
        if (c.getDatabasePath(fileName).exists()) {
            Log.e("LibRcCodeUtil", "controlAir: 11");
            DbAcCtrlInfo acCtrlStateInfo = new DbAcCtrlInfo(
                    stateInfo.mAcPowerState,
                    stateInfo.mAcMode,
                    stateInfo.mAcTemperature,
                    stateInfo.mAcSpeed,
                    stateInfo.mAcDirection
            );
            byte[] irCode = getAirRealCode(c, stateInfo, keyIndex,acSaveState);
            GlobalData.soLib.thinkerHandle.thinkerCtrlDbAc1Req(homeId, deviceInfo.mDeviceId, irCode, acCtrlStateInfo);
        } else {
            Log.e("LibRcCodeUtil", "controlAir: 22");
            // Sending happens only inside onSuccess, so a download that never reports success
            // sends nothing.
            new IrLibDownloader(c, new IrLibDownloader.DownloadCallback() {

                @Override
                public void onSuccess() {
                    DbAcCtrlInfo acCtrlStateInfo = new DbAcCtrlInfo(
                            stateInfo.mAcPowerState,
                            stateInfo.mAcMode,
                            stateInfo.mAcTemperature,
                            stateInfo.mAcSpeed,
                            stateInfo.mAcDirection
                    );
                    byte[] irCode = getAirRealCode(c, stateInfo, keyIndex ,acSaveState);
                    GlobalData.soLib.thinkerHandle.thinkerCtrlDbAc1Req(homeId, deviceInfo.mDeviceId, irCode, acCtrlStateInfo);
                }
            }).download(stateInfo.mFileId);
        }

    }

    /**
     * 控制电视机顶盒
     *
     * @param c
     * @param keyIndex 遥控器上按键的索引
     * @param deviceInfo   红外 DB 控制设备(也就是加入房间的电视机顶盒转发器信息)
     * @param homeId   家庭 ID
     * @param stateInfo    遥控器状态信息
     */
    public static void controlTvStb(final Context c,
                                    final int keyIndex,
                                    final DeviceInfo deviceInfo,
                                    final String homeId,
                                    final RcStateInfo stateInfo) {

        Log.e("LibRcCodeUtil", "controlTVSTB: stateInfo.mFileId = " + stateInfo.mFileId + " device.mSubType:" + deviceInfo.mSubType);
        final int fid = stateInfo.mFileId;
        // 在线红外控制
        if (fid >= 10000) {
            // The online fetch sends the fetched bytes together with the key index, cast to a
            // byte.
            IrDataFetcher irDataFetcher = new IrDataFetcher(c, keyIndex, deviceInfo, stateInfo,new IrDataFetcher.IrDataCallback() {
                @Override
                public void onSuccess(String jsonData, byte[] bytesData) {
                    GlobalData.soLib.thinkerHandle.thinkerCtrlDbIrReq(homeId, deviceInfo.mDeviceId, bytesData, (byte) keyIndex);
                }

                // A failed fetch is ignored: nothing is sent and no message is shown.
                @Override
                public void onFailure(String error) {
                }
            });
            irDataFetcher.fetch();
            return;
        }

        // mSubType is used as an ordinal into DatabaseType, so it must lie within the enum's range
        // or the values() lookup throws. The byte cast wraps key indexes above 127, for example
        // 200 becomes -56. getTvStbRealCode returns null when the library database or the format's
        // crv3 is missing, and that result is passed straight to thinkerCtrlDbIrReq.
        byte[] irData = getTvStbRealCode(c, fid, (byte) keyIndex, DatabaseType.values()[deviceInfo.mSubType]);
        GlobalData.soLib.thinkerHandle.thinkerCtrlDbIrReq(homeId, deviceInfo.mDeviceId, irData, (byte) keyIndex);
    }

    /**
     * Delivers the AC code for the current state and key through callback.onCode as an uppercase
     * hex string without separators; for example, bytes 0x0A 0xFF arrive as "0AFF". The callback
     * runs synchronously when the library database is already present and from the download
     * callback otherwise.
     */
    public static void getAirIrData(final Context c,final RcStateInfo stateInfo,final int keyIndex,final int acSaveState,final CodeCallback callback) {

        String fileName = String.format(Locale.ENGLISH, "", stateInfo.mFileId);
        Log.e("LibRcCodeUtil", "getAirIrData: getIRLibKeyCode  fileName  = " + fileName);
        if (!c.getDatabasePath(fileName).exists()) {
            new IrLibDownloader(c, new IrLibDownloader.DownloadCallback() {

                @Override
                public void onSuccess() {
                    byte[] bytes = getAirRealCode(c, stateInfo, keyIndex,acSaveState);
                    String s = bytesToHexString(bytes).replace(" ", "").toUpperCase();
                    callback.onCode(s);
                }
            }).download(stateInfo.mFileId);
        } else {
            byte[] bytes = getAirRealCode(c, stateInfo, keyIndex,acSaveState);
            String s = bytesToHexString(bytes).replace(" ", "").toUpperCase();
            callback.onCode(s);
        }
    }

    /**
     * Produces the AC code in three lookups. The model row for mFileId decides how the rule index
     * is found, RuleReader reads that rule's data, and the model's format row supplies the
     * template and rule string for translateCode. Both rows are requested with table type 1.
     */
    private static byte[] getAirRealCode(Context c, RcStateInfo stateInfo , int keyIndex,int acSaveState) {
        // Both indexes stay -1 when m_key_sequence is none of 3000, 15000 or 14; ruleRealIndex is
        // still passed to readRuleData in that case.
        int calculationIndex = -1;
        int ruleRealIndex = -1;

        String fileName = String.format(Locale.ENGLISH, "", stateInfo.mFileId);
        Log.e("LibRcCodeUtil", "getIRLibRealCode: stateInfo.mFileId = " + stateInfo.mFileId );
        // 数据库
        IrLibraryDb irLibraryDb = new IrLibraryDb(c);
        ModelTableData modeTableData = irLibraryDb.getModelData(stateInfo.mFileId,1);

        switch (modeTableData.m_key_sequence) {
            // 顺序库
            case 3000:
                // 计算当前索引
                calculationIndex = (stateInfo.mAcPowerState * 1500) + (stateInfo.mAcMode * 300) + (stateInfo.mAcTemperature - 16) * 20 + (stateInfo.mAcSpeed * 5) + stateInfo.mAcDirection+1;
                ruleRealIndex = irLibraryDb.findRealIndex3000(calculationIndex);
                break;
            // This layout also includes the key index. For example, power 0, mode 1, 20 degrees,
            // speed 2, direction 1 and key 3 give 0 + 1500 + 400 + 50 + 5 + 3 + 1 = 1959.
            case 15000:
                calculationIndex = stateInfo.mAcPowerState * 7500 + stateInfo.mAcMode * 1500 + (stateInfo.mAcTemperature - 16) * 100 + stateInfo.mAcSpeed * 25 + stateInfo.mAcDirection * 5 + keyIndex + 1;
                // 由当前索引找到对应的 realIndex
                ruleRealIndex = irLibraryDb.findRealIndex15000(calculationIndex);
                break;
            // 带按键库
            case 14:
                // Key libraries choose the rule from the key pressed plus one state field, instead
                // of from the whole state.
                ruleRealIndex = getAcKeyIndex(stateInfo, keyIndex,acSaveState);
                break;
            default:
                break;
        }

        Log.e("getIRLibRealCode", " squency:" + modeTableData.m_key_sequence + " 计算index = " + calculationIndex + "读取realIndex:" +ruleRealIndex+""+stateInfo.mFileId);

        // 根据 fileName 读取规则数据
        String ruleData = new RuleReader(c, fileName).readRuleData(ruleRealIndex);

        Log.e("getIRLibRealCode", "getAirRealCode: ruleData = " + ruleData );

        // 格式库读取formats表数据 根据 modelTableData.m_format_id(formatId) 去读取
        FormatsTableData formatsData = irLibraryDb.getFormatData(modeTableData.m_format_id,1);

        Log.e("getIRLibRealCode", " format_id:" + modeTableData.m_format_id+" formatsData.format_string:"+formatsData.format_string+" formatsData.crv3:"+formatsData.crv3);

        byte[] data = translateCode(formatsData.format_string, ruleData, formatsData.crv3);
        Log.e("getIRLibRealCode", "" + bytesToHexString(data));

        return data;
    }

    /**
     * Scores every library candidate of the given type against a learned code and returns up to
     * five beans, highest score first. code holds decimal strings, while each candidate's match
     * string holds comma-separated hex that is converted to decimal, so both compare as equal
     * strings; both need at least 34 entries. A candidate gains 1600 when entries 32 and 33 match
     * exactly, points for each similar 16-bit pair among the first 30 entries, and 20 per matching
     * hex digit over a span set by entries 32 and 33.
     */
    public static ArrayList<IntelligentMatchBeen> findBestMatches(ArrayList<String> code, IrLibraryDb irLibraryDb, int type) {
        // Each row holds one candidate's score and fid as strings; there are rows for 500
        // candidates only, so getMatchList must return no more than that.
        String temp[][] = new String[500][2];
        int score, sum1, sum2;
        float srate;
        ArrayList<IntelligentMatchBeen> sortedList = new ArrayList<>();
        ArrayList<IntelligentMatchBeen> tmplist = irLibraryDb.getMatchList(type);
        int sumTmp = tmplist.size();
        for (int i = 0; i < tmplist.size(); i++) {

            String candidateCode[] = tmplist.get(i).getMatch().split(",");
            for (int j = 0; j < candidateCode.length; j++) {
                candidateCode[j] = Integer.toString(Integer.parseInt(candidateCode[j], 16));
            }
            score = 0;
            if (candidateCode[32].equals(code.get(32)) && candidateCode[33].equals(code.get(33))) {
                score = 16 * 100;
            }

            // Entries 2j and 2j+1 form a 16-bit value, high byte first. A pair that is zero in
            // both codes adds 100 and ends the loop. When both values are nonzero, a ratio of
            // smaller to larger above 0.6 adds 50; for example, 900 against 1200 gives 0.75. A
            // zero in only one of the codes adds nothing.
            for (int j = 0; j < 15; j++) {
                sum1 = Integer.parseInt(code.get(j * 2)) * 256 + Integer.parseInt(code.get(j * 2 + 1));
                sum2 = Integer.parseInt(candidateCode[j * 2]) * 256 + Integer.parseInt(candidateCode[j * 2 + 1]);
                if (sum1 + sum2 == 0) {
                    score += 100;
                    break;
                } else if (sum1 != 0 && sum2 != 0) {
                    srate = (float) sum1 / sum2;
                    if (srate > 1) {
                        srate = 1 / srate;
                    }
                    if (srate > 0.6) {
                        score += 50;
                    }
                }
            }
            sum1 = Integer.parseInt(code.get(32)) * 256 + Integer.parseInt(code.get(33));
            sum2 = Integer.parseInt(candidateCode[32]) * 256 + Integer.parseInt(candidateCode[33]);
            // The smaller of the two 16-bit values from entries 32 and 33 sets how many entries,
            // starting at index 1, have their high and low hex digits compared, at 20 points each.
            // k takes the values 3, 5, 7 and so on, and the loop runs at least once, so a span
            // value of 6 compares entries 1 to 3.
            sum1 = sum1 > sum2 ? sum2 : sum1;
            int j = 1, k = 1;
            do {
                if ((Integer.parseInt(code.get(j)) / 16) == (Integer.parseInt(candidateCode[j]) / 16)) score += 20;
                if ((Integer.parseInt(code.get(j)) % 16) == (Integer.parseInt(candidateCode[j]) % 16)) score += 20;
                j++;
                k += 2;
            } while (sum1 > k);
            temp[i][0] = String.valueOf(score);
            temp[i][1] = tmplist.get(i).getFid();
        }
        // Exchange sort by score, descending; equal scores keep no guaranteed order.
        for (int i = 0; i < sumTmp -  1; i++) {
            for (int j = i + 1; j < sumTmp; j++) {
                if (Integer.parseInt(temp[i][0]) < Integer.parseInt(temp[j][0])) {
                    String tmp = temp[i][0];
                    String tmp1 = temp[i][1];
                    temp[i][0] = temp[j][0];
                    temp[i][1] = temp[j][1];
                    temp[j][0] = tmp;
                    temp[j][1] = tmp1;
                }
            }
        }

        // Each of the top five fids is mapped back to the first bean in tmplist with that fid, so
        // candidates sharing a fid resolve to the same bean.
        for (int i = 0; i < 5 && i < sumTmp; i++) {
            for (IntelligentMatchBeen match : tmplist) {
                if ((temp[i][1]).equals(match.getFid())) {
                    sortedList.add(match);
                    break;
                }
            }
        }
        return sortedList;
    }

    /**
     * Builds a code for one key from a template's model and rules, using the rule data that
     * RuleReader finds at the key's library index. RCType 2 takes the index from the TV key table
     * and 3 from the set-top box table, each minus one; any other type reads index 0. Returns null
     * when the library database path does not exist.
     */
    public static byte[] buildTemplateCode(Context c, RCTemplate rcTemplate, int keyIndex, int RCType) {
        byte[] tmpTemplateRealCode = null;
        String fileName = "";
        String ruleData;
        if (RCType == 2) {
            fileName += String.format(Locale.ENGLISH, "", rcTemplate.file);
            fileName += "";
        } else if (RCType == 3) {
            fileName += String.format(Locale.ENGLISH, "",rcTemplate.file);
            fileName += "";
        }
        if (c.getDatabasePath(fileName).exists()) {
            RuleReader ruleReader = new RuleReader(c, fileName);
            IrLibraryDb irLibraryDb = new IrLibraryDb(c);
            int realIndex = 0;
            if (RCType == 2) {
                realIndex = irLibraryDb.getTvIndex(keyIndex);
                realIndex = realIndex - 1;
            } else if (RCType == 3) {
                realIndex = irLibraryDb.getStbIndex(keyIndex);
                realIndex = realIndex - 1;
            }
            ruleData = ruleReader.readRuleData(realIndex);
            tmpTemplateRealCode = translateCode(rcTemplate.model, ruleData, rcTemplate.rules);
        }
        return tmpTemplateRealCode;
    }

    /**
     * Maps a key of a key-based AC library to a slot. Key 0 gives 0, key 1 gives 1 to 5 for modes
     * 0 to 4, and key 2 gives 6 when acSaveState is positive and 7 otherwise. Key 3 gives 8 to 11
     * for speeds 0 to 3, and key 4 gives 12 when the direction is 0 and 13 otherwise. Any other
     * key, or a mode or speed out of range, leaves the slot at -1.
     */
    private static int getAcKeyIndex(RcStateInfo stateInfo, int keyIndex,int acSaveState) {
        int index = -1;
        char[] keyArray = new char[0];
        switch (keyIndex) {
            case 0:
                index = 0;
                break;
            case 1:
                switch (stateInfo.mAcMode) {
                    case 0:
                        index = 1;
                        break;
                    case 1:
                        index = 2;
                        break;
                    case 2:
                        index = 3;
                        break;
                    case 3:
                        index = 4;
                        break;
                    case 4:
                        index = 5;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                index = acSaveState > 0 ?  6 : 7;
                break;
            case 3:
                switch (stateInfo.mAcSpeed) {
                    case 0:
                        index = 8;
                        break;
                    case 1:
                        index = 9;
                        break;
                    case 2:
                        index = 10;
                        break;
                    case 3:
                        index = 11;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                if (stateInfo.mAcDirection == 0) {
                    index = 12;
                } else {
                    index = 13;
                }
                break;
            default:
                break;
        }
        return keyArray[index];
    }


    /**
     * Returns the TV, set-top box or IPTV code for a key as an uppercase hex string without
     * separators. It returns an empty string when the library database path is missing and null
     * when the format row has no crv3, so callers must handle both. The key table for the type
     * gives a one-based index, which is lowered by one before RuleReader reads it. The model and
     * format rows are requested with the type's ordinal.
     */
    public static String getTvStbIrData(Context c,int fileId,int keyIndex,DatabaseType type) {
        String fileName =  "";
        int realIndex = 0;
        String ruleData = "";
        // TV
        switch (type){
            case TV:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            // 机顶盒
            case STB:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            case IPTV:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            default:
                break;
        }

        Log.e("", " fileName:" + fileName);
        if (!c.getDatabasePath(fileName).exists()) {
            return "";
        }
        IrLibraryDb irLibraryDb = new IrLibraryDb(c);
        RuleReader ruleReader = new RuleReader(c, fileName);

        switch (type){
            case TV:
                realIndex = irLibraryDb.getTvIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            // 机顶盒
            case STB:
                realIndex = irLibraryDb.getStbIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            case IPTV:
                realIndex = irLibraryDb.getIptvIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            // Types other than TV, STB and IPTV read rule index 0.
            default:
                break;
        }

        ruleData = ruleReader.readRuleData(realIndex);
        Log.e("LibRcCodeUtil", "getTVSTBLibRealCode:  ruleData = " + ruleData);

        ModelTableData modeTableData = irLibraryDb.getModelData(fileId,type.ordinal());
        FormatsTableData formatsData = irLibraryDb.getFormatData(modeTableData.m_format_id,type.ordinal());
        String crv3 = formatsData.crv3;
        if (crv3 == null) {
            return null;
        }
        byte[] data = translateCode(formatsData.format_string, ruleData, formatsData.crv3);
        String irdata = bytesToHexString(data).replace(" ", "").toUpperCase();
        Log.e("LibRcCodeUtil", "getTVSTBLibIrData:  irdata = " + irdata + " ; formatsData.format_string = " + formatsData.format_string);

        return irdata;
    }

    /**
     * Byte-array form of getTvStbIrData with the same lookups; it returns null both when the
     * library database path is missing and when crv3 is missing.
     */
    public static byte[] getTvStbRealCode(Context c,int fileId,int keyIndex,DatabaseType type) {
        //电视库实际的index值
        int realIndex = 0;
        String fileName =  "";
        // TV
        switch (type){
            case TV:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            // 机顶盒
            case STB:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            case IPTV:
                fileName += String.format(Locale.ENGLISH, "", fileId);
                fileName += "";
                break;
            default:
                break;
        }

        Log.e("LibRcCodeUtil", " fileName:" + fileName);
        if (!c.getDatabasePath(fileName).exists()) {
            return null;
        }
        IrLibraryDb irLibraryDb = new IrLibraryDb(c);
        RuleReader ruleReader = new RuleReader(c, fileName);


        switch (type){
            case TV:
                realIndex = irLibraryDb.getTvIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            // 机顶盒
            case STB:
                realIndex = irLibraryDb.getStbIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            case IPTV:
                realIndex = irLibraryDb.getIptvIndex(keyIndex);
                realIndex = realIndex - 1;
                break;
            default:
                break;
        }

        String ruleData = ruleReader.readRuleData(realIndex);
        Log.e("LibRcCodeUtil", "getTVSTBLibRealCode:  ruleData = " + ruleData);

        ModelTableData modeTableData = irLibraryDb.getModelData(fileId,type.ordinal());
        FormatsTableData formatsData = irLibraryDb.getFormatData(modeTableData.m_format_id,type.ordinal());
        String crv3 = formatsData.crv3;
        if (crv3 == null) {
            return null;
        }
        return translateCode(formatsData.format_string, ruleData, formatsData.crv3);
    }

    /**
     * 控制多联机面板
     *
     * @param c
     * @param stateInfo 多联机面板状态信息
     * @param slaveInfo 从设备信息
     * @param keyIndex  遥控器上按键的索引,此处为空调面板控制需要
     */
    public static void controlAcPanel(final Context c,
                                      final AcPanelStateInfo stateInfo,
                                      final SlaveStateInfo slaveInfo,
                                      final int keyIndex,
                                      final int acSaveState) {

        int fid = slaveInfo.mFileId;
        // 如果库存不存在
        if (fid == 0) {
            // 发送空串
            GlobalData.soLib.slaveHandle.toAcPanelCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    stateInfo, "");
        } else {
            // The panel state is recast as remote-control state. mPower false is passed as 1 and
            // true as 0, mode 0 as 1 and any other mode as 4, then temperature, speed and a 0
            // follow, with a 38 carrier. This state feeds both the online fetch and
            // getAirRealCode.
            final RcStateInfo rcStateInfo = new RcStateInfo(
                    slaveInfo.mHostDeviceId,
                    slaveInfo.mOnline,
                    0,
                    fid,
                    CarrierType.CARRIER_38,
                    !stateInfo.mPower ? 1 : 0,
                    stateInfo.mMode == 0 ? 1 : 4,
                    stateInfo.mTemperature,
                    stateInfo.mSpeed,
                    0,
                    slaveInfo.mACMD5,
                    new DehumidifierInfo(false, 0, 0));
            if (rcStateInfo.mFileId >= 10000) {
                // A loading HUD covers the online fetch and is dismissed on both success and
                // failure.
                SimpleHUD.showLoadingMessage(c, c.getString(R.string.text_mcoil_controling), true);
                // The DeviceInfo carries only the AC database subtype and the state's socket MD5;
                // its other fields are zero, empty or reserve values.
                DeviceInfo deviceInfo = new DeviceInfo(
                        0,
                        "",
                        DeviceMainType.DATABASE,
                        rcStateInfo.mSocketMD5,
                        DatabaseType.AC.ordinal(),
                        0,
                        "",
                        "",
                        "",
                        0,
                        0,
                        SylarexType.RESERVE,
                        new SylarexTypeInfo(false, false, false, false, false, false, false, false),
                        SlaveType.RESERVE,
                        new SlaveTypeInfo(false, false, false, false, 0, 0),
                        RF315mType.OTHERS,
                        DatabaseType.RESERVE,
                        CustomType.CUSTOM
                );
                IrDataFetcher irDataFetcher = new IrDataFetcher(c, keyIndex, deviceInfo,rcStateInfo, new IrDataFetcher.IrDataCallback() {
                    @Override
                    public void onSuccess(String jsonData, byte[] bytesData) {
                        SimpleHUD.dismiss();
                        // The panel receives the fetched JSON text, not the bytes.
                        GlobalData.soLib.slaveHandle.toAcPanelCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                stateInfo, jsonData);
                    }

                    @Override
                    public void onFailure(String error) {
                        SimpleHUD.dismiss();
                    }
                });
                irDataFetcher.fetch();
            } else {
                String fileName = String.format(Locale.ENGLISH, "", slaveInfo.mFileId);
                // As in controlAir, a missing library database is downloaded before the code is
                // built, and the panel receives the code as uppercase hex without separators.
                if (!c.getDatabasePath(fileName).exists()) {
                    new IrLibDownloader(c, new IrLibDownloader.DownloadCallback() {

                        @Override
                        public void onSuccess() {
                            byte[] bytes = getAirRealCode(c, rcStateInfo, keyIndex,acSaveState);
                            String s = bytesToHexString(bytes).replace(" ", "").toUpperCase();
                            GlobalData.soLib.slaveHandle.toAcPanelCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    stateInfo, s);
                        }
                    }).download(slaveInfo.mFileId);
                } else {
                    byte[] bytes = getAirRealCode(c, rcStateInfo, keyIndex,acSaveState);
                    String s = bytesToHexString(bytes).replace(" ", "").toUpperCase();
                    GlobalData.soLib.slaveHandle.toAcPanelCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            stateInfo, s);
                }


            }
        }
    }

    /**
     * 传入设备ID和红外码，打包成红外发送帧payload
     * 红外码使用16进制的字符串形式传输，0-255转换成00-ff这种，中间用","分割
     *
     * @param code  红外码字符串
     * @param byDev 设备ID
     * @return 打包后的数据，打包失败时为 null
     */
    public static byte[] packCodeFromString(String code, byte byDev) {
        // Each comma-separated value is parsed as hex into one byte, so "1a,ff" gives 0x1A, 0xFF;
        // a value that is not hex throws NumberFormatException instead of returning null.
        byte data[] = null;
        String[] values = code.split(",");
        byte id[] = new byte[values.length];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(values[i], 16);
        }
        GLRSendCode sendcode = new GLRSendCode(id);
        sendcode.devId = byDev;
        sendcode.passwd = 0;
        // The frame gets password 0, study type -16 and a 38 carrier before being packed
        // big-endian; a StructException is printed and leaves the result null.
        sendcode.studyType = -16;
        sendcode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        try {
            data = JavaStruct.pack(sendcode, ByteOrder.BIG_ENDIAN);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Packs an already decoded code the same way as packCodeFromString, except that type "slave"
     * sets study type 0 instead of -16. equals is called on the literal, so a null type takes the
     * -16 branch.
     */
    public static byte[] packCodeBytes(byte[] code, byte byDev,String type) {
        byte data[] = null;
        GLRSendCode sendcode = new GLRSendCode(code);
        sendcode.devId = byDev;
        sendcode.passwd = 0;
        if ("slave".equals(type)) {
            sendcode.studyType = 0;
        } else {
            sendcode.studyType = -16;

        }
        sendcode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        try {
            data = JavaStruct.pack(sendcode, ByteOrder.BIG_ENDIAN);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return data;
    }
}
