/*
 * Translates a key from the express_key string array into the entry at the same index of
 * express_value, or returns null if the key is absent.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpressKeyValue {

    /**
     * Rebuilds the pairs on every call and returns on the first match, so with duplicate keys the
     * earliest index wins.
     */
    public static String keyWithValue(Context context, String keyWord)
    {
        ArrayList<Map> keyValue =   keyValue(context);
        for(int i = 0;i< keyValue.size();i++)
        {
            Map map = keyValue.get(i);
            if(map.get(keyWord) !=null)
            {
                String name = (String)map.get(keyWord);
                return name;
            }
        }
        return null;
    }

    private static ArrayList<Map> keyValue(Context context)
    {
        ArrayList<Map>list = new ArrayList<>();
        String[] key = context.getResources().getStringArray(R.array.express_key);
        String[] value = context.getResources().getStringArray(R.array.express_value);
        // Pairs entries by index, so express_value needs at least as many entries as express_key,
        // or this throws.
        for(int i =0;i<key.length;i++)
        {
            HashMap<String,String>map = new HashMap<>();
            map.put(key[i],value[i]);
            list.add(map);
        }
        return list;
    }
}
