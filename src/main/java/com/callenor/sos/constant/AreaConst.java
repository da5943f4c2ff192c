/*
 * Holds fixed arrays for the region picker and weekday names. The three area arrays are parallel:
 * province index i in mAreaLeftNames picks the city list mAreaMiddleNames[i], and city j of it
 * picks the district list mAreaRightNames[i][j]. All three have 34 top-level entries, and every
 * inner length matches its city count. The weekday arrays have seven entries, Sunday at index 0.
 */
package com.callenor.sos.constant;

/**
 * Fixed lists: the regions of China for the region picker (province, then city, then district;
 * the first four entries are the municipalities, whose "cities" are the municipality itself) and
 * the weekday names, Sunday first.
 * Below the municipalities each province lists its capital and a few other large cities, each with
 * the single district entry URBAN.
 */
public final class AreaConst {
    private static final String URBAN = "市区";
    /**
     * Every non-municipality city refers to this one single-entry array instance, so each such
     * city has exactly one district choice, URBAN.
     */
    private static final String[] U = {URBAN};

    /**
     * The English, Chinese and Korean arrays share the same order, so one index gives the same day
     * in each language.
     */
    public static final String[] STR_DAYS_OF_WEEK = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    public static final String[] STR_DAYS_OF_WEEK_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final String[] STR_DAYS_OF_WEEK_KO = {"일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"};

    /**
     * Order matters: an index here is the index into both other arrays, so adding or moving a
     * province needs the same change in all three.
     */
    public static final String[] mAreaLeftNames = {
            "北京", "上海", "天津", "重庆",
            "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建",
            "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州",
            "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门", "台湾"
    };

    /**
     * The first four lists each hold their municipality's own name as the only city, so a
     * municipality always has city index 0.
     */
    public static final String[][] mAreaMiddleNames = {
            {"北京"}, {"上海"}, {"天津"}, {"重庆"},
            {"石家庄", "唐山", "保定", "邯郸"},
            {"太原", "大同"},
            {"呼和浩特", "包头"},
            {"沈阳", "大连", "鞍山"},
            {"长春", "吉林"},
            {"哈尔滨", "大庆"},
            {"南京", "苏州", "无锡", "常州"},
            {"杭州", "宁波", "温州"},
            {"合肥", "芜湖"},
            {"福州", "厦门", "泉州"},
            {"南昌", "九江"},
            {"济南", "青岛", "烟台"},
            {"郑州", "洛阳"},
            {"武汉", "宜昌"},
            {"长沙", "株洲"},
            {"广州", "深圳", "东莞", "佛山"},
            {"南宁", "桂林"},
            {"海口", "三亚"},
            {"成都", "绵阳"},
            {"贵阳", "遵义"},
            {"昆明", "大理"},
            {"拉萨"},
            {"西安", "宝鸡"},
            {"兰州"},
            {"西宁"},
            {"银川"},
            {"乌鲁木齐"},
            {"香港"},
            {"澳门"},
            {"台北", "高雄"}
    };

    /**
     * The first four entries hold the municipalities' 16 districts each; from index 4 on, each
     * inner array has one U per city, for example the four cities at index 4 give {U, U, U, U}.
     */
    public static final String[][][] mAreaRightNames = {
            {{"东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区",
                    "通州区", "顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云区", "延庆区"}},
            {{"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区",
                    "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区"}},
            {{"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "东丽区", "西青区",
                    "津南区", "北辰区", "武清区", "宝坻区", "滨海新区", "宁河区", "静海区", "蓟州区"}},
            {{"渝中区", "江北区", "南岸区", "九龙坡区", "沙坪坝区", "大渡口区", "渝北区", "巴南区",
                    "北碚区", "万州区", "涪陵区", "黔江区", "长寿区", "江津区", "合川区", "永川区"}},
            {U, U, U, U},
            {U, U},
            {U, U},
            {U, U, U},
            {U, U},
            {U, U},
            {U, U, U, U},
            {U, U, U},
            {U, U},
            {U, U, U},
            {U, U},
            {U, U, U},
            {U, U},
            {U, U},
            {U, U},
            {U, U, U, U},
            {U, U},
            {U, U},
            {U, U},
            {U, U},
            {U, U},
            {U},
            {U, U},
            {U},
            {U},
            {U},
            {U},
            {U},
            {U},
            {U, U}
    };

    private AreaConst() {
    }
}
