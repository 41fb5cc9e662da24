/*
 * Loads the guide map's point data from per-park files in the app's external cache and keeps it in
 * a static catalog of categories. A static block fills fileList with one entry per category
 * (label, file name, marker drawable). getFileBean and getAllFileBean read each entry's file
 * through getJson, parse it with Gson into LocalDataBean lists and attach the result to the entry.
 * The menu methods turn a tab type and the codes in moreList into labels whose positions match the
 * indexes getFileBean takes. All state is static and shared, and dataList holds the list from the
 * latest load.
 */
package com.melbevan.slzl.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.entity.LocalFileBean;
import com.melbevan.slzl.android.map.entity.LocalDataBean;
import com.melbevan.slzl.consts.Constans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导览数据类
 */
public class GuideDataUtil {

    //下载目录
    public static String path = "";

    static List<LocalFileBean> jd_json = new ArrayList<>();
    static List<LocalFileBean> sy_json = new ArrayList<>();
    static List<LocalFileBean> gg_json = new ArrayList<>();
    static List<LocalFileBean> gd_json = new ArrayList<>();

    /**
     * Entries are addressed by position: 0 attractions, 2 to 5 the business subtypes, 6 toilets
     * and 7 onward the 更多 codes. Inserting or reordering entries shifts every lookup in
     * getMenuList and getFileBean.
     */
    static List<LocalFileBean> fileList = new ArrayList<>();
    /**
     * Reassigned by every load in getFileBean and both getAllFileBean overloads, so it refers to
     * the list of the last entry loaded.
     */
    public static List<LocalDataBean> dataList;

    /**
     * Labels for the numeric codes held in moreList; code 12 has no label.
     */
    static Map<String, String> moreMap = new HashMap<>();

    static {
        moreMap.put("5", "医务室");
        moreMap.put("6", "出入口");
        moreMap.put("7", "休息区");
        moreMap.put("8", "停车场");
        moreMap.put("9", "售票处");
        moreMap.put("10", "游船登陆点");
        moreMap.put("11", "电瓶车租凭点");
        moreMap.put("13", "游览车站");
        moreMap.put("14", "警卫处");
        moreMap.put("15", "游客服务中心");
    }

    public static void setMoreList(List<String> moreList){
        // Stores the caller's list reference. It must be set before getFileBean is called with
        // type 3.
        GuideDataUtil.moreList = moreList;
    }

    public static List<String> moreList;

    /**
     * Keeps moreList order, drops codes without a label and keeps duplicates. For example,
     * ["5","12","13"] gives [医务室, 游览车站]. Menu positions line up with moreList positions only when
     * every code has a label.
     */
    public static List<String> getMoreMenu(){
        List<String> menuList = new ArrayList<>();
        if(moreList != null && moreList.size() > 0){
            for(int i = 0; i < moreList.size(); i++){
                if(moreMap.containsKey(moreList.get(i)))
                    menuList.add(moreMap.get(moreList.get(i)));
            }
        }
        return menuList;
    }

    static{
        //景点
        fileList.add(new LocalFileBean("景点", "attraction_json.txt", R.drawable.guide_marker_jd, true));
              //商业
        fileList.add(new LocalFileBean("商业", "business_list.txt", R.drawable.guide_marker_jd));
        // These four subtypes must stay at positions 2 to 5, which getMenuList reads and
        // getFileBean reaches as index + 2.
        fileList.add(new LocalFileBean("餐饮", "business_1_list.txt", R.drawable.guide_marker2_1));
        fileList.add(new LocalFileBean("住宿", "business_2_list.txt", R.drawable.guide_marker2_2));
        fileList.add(new LocalFileBean("特产", "business_3_list.txt", R.drawable.guide_marker2_3));
        fileList.add(new LocalFileBean("休闲", "business_4_list.txt", R.drawable.guide_marker2_4));
        //卫生间
        fileList.add(new LocalFileBean("卫生间", "toilet_json.txt", R.drawable.guide_marker3));
        //医务室
        fileList.add(new LocalFileBean("医务室", "attraction_5_list.txt", R.drawable.guide_marker5));
        //出入口
        fileList.add(new LocalFileBean("出入口", "attraction_6_list.txt", R.drawable.guide_marker6));
        //休息区
        fileList.add(new LocalFileBean("休息区", "attraction_7_list.txt", R.drawable.guide_marker7));
        //停车场
        fileList.add(new LocalFileBean("停车场", "attraction_8_list.txt", R.drawable.guide_marker8));
        //售票处
        fileList.add(new LocalFileBean("售票处", "attraction_9_list.txt", R.drawable.guide_marker9));
        //游船登陆点
        fileList.add(new LocalFileBean("游船登陆点", "attraction_10_list.txt", R.drawable.guide_marker10));
        //电瓶车出租点
        fileList.add(new LocalFileBean("电瓶车租赁点", "attraction_11_list.txt", R.drawable.guide_marker11));
        //游览车
        fileList.add(new LocalFileBean("游览车站", "attraction_13_list.txt", R.drawable.guide_marker13));
        //警卫处
        fileList.add(new LocalFileBean("警卫处", "attraction_14_list.txt", R.drawable.guide_marker14));
        //游客服务中心
        fileList.add(new LocalFileBean("游客服务中心", "attraction_15_list.txt", R.drawable.guide_marker15));

    }

    /**
     * Same labels, in the same order, as entries 2 to 5, which getMenuList(1) returns.
     */
    public static List<String> getBsMenu(){
        List<String> menuList = new ArrayList<>();
        menuList.add("餐饮");
        menuList.add("住宿");
        menuList.add("特产");
        menuList.add("休闲");
        return menuList;
    }

    /**
     * Types 0 and 2 have no submenu and return an empty list, as does any unknown type.
     */
    public static List<String> getMenuList(int type){
        List<String> m = new ArrayList<>();
        switch (type){
            case 0:
                break;
            case 1://商业
                for(int i = 2; i < 6; i++){
                    m.add(fileList.get(i).getName());
                }
                break;
            case 2:
                break;
            case 3://更多
                m.addAll(getMoreMenu());
                break;
        }
        return m;
    }

    /**
     * Maps the tab type and submenu index to a catalog position. Type 0 gives 0, type 1 with index
     * 1 gives 3 (住宿), type 2 gives 6, and an unknown type stays at 0. The file is read again on
     * every call, and the parsed list replaces both the entry's list and dataList.
     */
    public static LocalFileBean getFileBean(int type, int index){
        int curIndex = 0;
        switch (type){
            case 0:
                curIndex = 0;
                break;
            case 1://商业
                curIndex = index + 2;
                break;
            case 2:

                curIndex = 6;
                break;
            case 3://更多
                // The code in moreList is offset by 2, so code 5 gives entry 7 (医务室); code 12 has
                // no entry, so codes 13 to 15 are offset by 1. moreList must be set and hold a
                // numeric code at index, or this throws.
                curIndex = Integer.parseInt(moreList.get(index));
                curIndex += curIndex > 12 ? 1 : 2;
                break;
        }
        String json = getJson(fileList.get(curIndex).getFilename());
        // A missing or zero-length file gives a fresh empty list, so the entry never keeps a stale
        // list from this branch.
        if (json == null){
            dataList = new ArrayList<>();
            fileList.get(curIndex).setList(dataList);
        } else {
            dataList = new Gson().fromJson(json, new TypeToken<List<LocalDataBean>>(){}.getType());
            fileList.get(curIndex).setList(dataList);
        }

        return fileList.get(curIndex);
    }

    /**
     * Loads every entry in catalog order and returns the shared fileList itself, not a copy.
     */
    public static List<LocalFileBean> getAllFileBean(){
        for(int i = 0; i < fileList.size(); i++) {
            String json = getJson(fileList.get(i).getFilename());
            if (json == null){
                dataList = new ArrayList<>();
                fileList.get(i).setList(dataList);
            } else {
                dataList = new Gson().fromJson(json, new TypeToken<List<LocalDataBean>>(){}.getType());
                fileList.get(i).setList(dataList);
            }
        }
        return fileList;
    }

    /**
     * Files are only checked for presence here, not parsed. Each entry whose file has content gets
     * the same passed-in list instance, and the others get their own empty list.
     */
    public static List<LocalFileBean> getAllFileBean(List list){
        for(int i = 0; i < fileList.size(); i++) {
            String json = getJson(fileList.get(i).getFilename());
            if (json == null){
                dataList = new ArrayList<>();
                fileList.get(i).setList(dataList);
            } else {
                dataList = list;
                fileList.get(i).setList(dataList);
            }
        }
        return fileList;
    }

    /**
     * Rebuilds the download directory on each call and stores it in the static path. The file is
     * decoded as GBK. Lines are joined without separators and then trimmed, and a read error
     * returns whatever text was read before it.
     */
    public static String getJson(String fileName) {
        path = Utils.getContext().getExternalCacheDir() + File.separator
                + "download" + File.separator + Constans.PARK_ID + File.separator;

        File filedown = new File(path + fileName );

        if (!isExists(filedown)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        // 读取已下载的文件（GBK编码）
        try {
            InputStream is = new FileInputStream(filedown);
            InputStreamReader isr = new InputStreamReader(is, "GBK");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString().trim();
    }

    /**
     * File.length() is 0 for a missing file, so both missing and zero-byte files give false.
     */
    public static boolean isExists(File f) {
        return f.length() > 0 && f.exists();
    }

    /**
     * 判断目录是否为空
     */
    public static boolean isEmpty(){
        // True when the park directory under GUIDE_ROOT_DIR is missing or has no entries.
        File file = new File(Constans.GUIDE_ROOT_DIR + Constans.PARK_ID + File.separator);
        if(!file.exists() || file.list().length <= 0)
            return true;
        return false;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean hasFiles(){
        // True as soon as any file in the park directory has the name of a catalog file. A null
        // listing gives false.
        File file = new File(Constans.GUIDE_ROOT_DIR + Constans.PARK_ID + File.separator);
        File[] fa = file.listFiles();
        if(fa == null)
            return false;
        for(File fs : fa){
            for (int j = 0; j < fileList.size(); j++) {
                if(fs.getName().equals(fileList.get(j).getFilename()))
                    return true;
            }
        }
        return false;
    }
}
