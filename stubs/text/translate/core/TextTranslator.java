// Stand-in for the text translator library (text.translate.core): converts Simplified Chinese characters to Traditional ones, for the characters in its table.
package text.translate.core;

import java.io.IOException;

public class TextTranslator {
    private static final String SIMPLIFIED = "电视机顶调风灯开关门锁帘热净气网络线无遥乐长创维尔飞东奥华为龙凯贝丽达联万宝荣业环际国广厂产实时间钟钥铃声响频卫厨卧书厅"
            + "阳楼层户园区场馆车库监测摄头传报烟雾温湿红绿蓝黄个们这设备号码动态数据选择确认输发听说话语读写页显单双键钮亿种类杂饭锅炉"
            + "壶汤扫尘凉节变压缩级档转换后进启闭断续补录图画质点击触鸣试验证务卖买价钱费购订总计与从会员帐邮讯优专标准旧兴宁苏沪粤闽湾"
            + "辽晋陕贵云琼鲁赣兰猫厦锋银杰爱艺腾迈极扬伦顿罗莱韩鲜欧亚贸团询宽带宾觉灵处还样么问题简体于边镜灭盖帮护紧张项顺错误闹划庆"
            + "宫馈观众将军战马鸟鱼虾鸡鸭猪狮岛岁历记忆丰润泽汉汇沟浅济滨涛涌渐澜灾炼烧烛爷牵独狱玛玮现琐亩疗盘矿砖础硕礼祸离积称稳穷窃"
            + "竞笔笼筑签粮纤约纪纬纯纱纲纳纵纷纸纹纺织终组细经绍结绕绘给统继绩绳绵综缓编缘缴罚职聪肃胜脑脚脸舰艰苹荐药获营萝蒋虑虽装览"
            + "规让训议讲许论访评识词译诗诚详请诸诺课谁谈谢谱负财贡败货贩贪贫贯责贴贷资赏赔赖赚赛赞赵趋跃践踪轨轩软轮轻载辆辈辑辞过运远"
            + "违连迟适递逻遗邻郑酱释针钓钢钻铁铜铝铺链销锦锡镇闪闲闻阀阅队阶陆陈险随隐难雳静韵须顾预领颗额颜飘饮饰饱驱驶驻骑鸿麦齐齿";
    private static final String TRADITIONAL = "電視機頂調風燈開關門鎖簾熱淨氣網絡線無遙樂長創維爾飛東奧華為龍凱貝麗達聯萬寶榮業環際國廣廠產實時間鐘鑰鈴聲響頻衛廚臥書廳"
            + "陽樓層戶園區場館車庫監測攝頭傳報煙霧溫濕紅綠藍黃個們這設備號碼動態數據選擇確認輸發聽說話語讀寫頁顯單雙鍵鈕億種類雜飯鍋爐"
            + "壺湯掃塵涼節變壓縮級檔轉換後進啟閉斷續補錄圖畫質點擊觸鳴試驗證務賣買價錢費購訂總計與從會員帳郵訊優專標準舊興寧蘇滬粵閩灣"
            + "遼晉陝貴雲瓊魯贛蘭貓廈鋒銀傑愛藝騰邁極揚倫頓羅萊韓鮮歐亞貿團詢寬帶賓覺靈處還樣麼問題簡體於邊鏡滅蓋幫護緊張項順錯誤鬧劃慶"
            + "宮饋觀眾將軍戰馬鳥魚蝦雞鴨豬獅島歲歷記憶豐潤澤漢匯溝淺濟濱濤湧漸瀾災煉燒燭爺牽獨獄瑪瑋現瑣畝療盤礦磚礎碩禮禍離積稱穩窮竊"
            + "競筆籠築簽糧纖約紀緯純紗綱納縱紛紙紋紡織終組細經紹結繞繪給統繼績繩綿綜緩編緣繳罰職聰肅勝腦腳臉艦艱蘋薦藥獲營蘿蔣慮雖裝覽"
            + "規讓訓議講許論訪評識詞譯詩誠詳請諸諾課誰談謝譜負財貢敗貨販貪貧貫責貼貸資賞賠賴賺賽贊趙趨躍踐蹤軌軒軟輪輕載輛輩輯辭過運遠"
            + "違連遲適遞邏遺鄰鄭醬釋針釣鋼鑽鐵銅鋁鋪鏈銷錦錫鎮閃閒聞閥閱隊階陸陳險隨隱難靂靜韻須顧預領顆額顏飄飲飾飽驅駛駐騎鴻麥齊齒";
    private static TextTranslator instance;

    public static synchronized TextTranslator getInstance() {
        if (instance == null) {
            instance = new TextTranslator();
        }
        return instance;
    }

    /** Characters that are not in the table are kept as they are. */
    public String translate(String text) throws IOException {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = SIMPLIFIED.indexOf(c);
            sb.append(k < 0 ? c : TRADITIONAL.charAt(k));
        }
        return sb.toString();
    }
}
