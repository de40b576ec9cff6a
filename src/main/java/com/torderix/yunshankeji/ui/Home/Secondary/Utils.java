/*
 * Helpers for building list index keys and for number cleanup. formatAlpha turns a name's first
 * Chinese character into its uppercase toneless pinyin, keeps an all-letter name as uppercase, and
 * maps anything else to "#". The two comparators sort entities by such a key and push "#" to the
 * end. formatNumber strips hyphens and one known dialing prefix.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import com.torderix.yunshankeji.entity.CarSecondary_tab2_Entity;
import com.torderix.yunshankeji.entity.CarTypeEntity;

import java.util.Comparator;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Utils {
  //汉字转拼音
  public static String formatAlpha(String teacherName) {
    HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
    hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    String[] pinyinarray = null;
    try {

      // An empty or all-space name has no first character, so it gets the "#" key.
      if (teacherName.trim().length() == 0) {
        return "#";
      }
      char c = teacherName.trim().substring(0,1).charAt(0);
      // Only characters from U+4E00 to U+9FA5 go to pinyin4j; for a character with several
      // readings, the first one in the returned array is used.
      if(c >= '\u4e00' && c <= '\u9fa5'){
        pinyinarray = PinyinHelper.toHanyuPinyinStringArray(c, hanyuPinyinOutputFormat);
      }else{
        // Anything else is matched whole against letters only and without trimming: "Audi" gives
        // "AUDI", while "3M" or " Audi" gives "#".
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        String lastHope = teacherName + "";
        return pattern.matcher(lastHope).matches() ? (lastHope + "").toUpperCase() : "#";//大写字符 #
      }
    } catch (BadHanyuPinyinOutputFormatCombination e) {
      e.printStackTrace();
    }
    // A null or empty array means the character had no reading or the format failed, and both
    // cases fall back to "#".
    if (pinyinarray == null || pinyinarray.length == 0) {
      return "#";
    }
    assert pinyinarray != null;
    return  pinyinarray[0];
  }

  public static class PinyinComparator implements Comparator<CarTypeEntity> {
    @Override
    public int compare(CarTypeEntity o1, CarTypeEntity o2) {
      if (o1.getAlpha().equals("#") && o2.getAlpha().equals("#")) {
        return 0;
      } else if (o2.getAlpha().equals("#")) {
        return -1; //o2位置前面
      } else if (o1.getAlpha().equals("#")) {
        return 1;//o1在o2后面
      } else {
        return o1.getAlpha().compareTo(o2.getAlpha());
      }
    }
  }

  public static class PinyinCarSecondary implements Comparator<CarSecondary_tab2_Entity> {
    @Override
    public int compare(CarSecondary_tab2_Entity o1, CarSecondary_tab2_Entity o2) {
      if (o1.getTitle().equals("#") && o2.getTitle().equals("#")) {
        return 0;
      } else if (o2.getTitle().equals("#")) {
        return -1; //o2位置前面
      } else if (o1.getTitle().equals("#")) {
        return 1;//o1在o2后面
      } else {
        return o1.getTitle().compareTo(o2.getTitle());
      }
    }
  }
  //去除号码中的-及+86、17951等前缀
  public static String formatNumber(String str) {
    String returnStr = null;
    // Null or empty input returns null, not "".
    if (str == null || str.length() == 0) {
      return returnStr;
    } else {
      // Every hyphen is removed before the prefix checks, and at most one prefix is stripped. For
      // example "+86-138-0000" becomes "+861380000" and then "1380000".
      returnStr = str.replaceAll("-", "");
      if (returnStr.startsWith("+86")) {
        returnStr = returnStr.substring(3, returnStr.length());
      } else if (returnStr.startsWith("17951")) {
        returnStr = returnStr.substring(5, returnStr.length());
      } else if (returnStr.startsWith("12593")) {
        returnStr = returnStr.substring(5, returnStr.length());
      } else if (returnStr.startsWith("17911")) {
        returnStr = returnStr.substring(5, returnStr.length());
      } else if (returnStr.startsWith("17900")) {
        returnStr = returnStr.substring(5, returnStr.length());
      }
      return returnStr;
    }
  }
}
