/*
 * Parses a JSON array into a three-level tree held by one lazily created shared instance. parse
 * replaces children with a fresh list of ChildrenBeanX nodes. Each node reads id, name and
 * parent_id, then parses its own children array into the next level, down to ChildrenBeanXXX,
 * whose children are ignored. Because the instance is shared, every caller of getIstance sees the
 * tree from the latest parse call. getString turns a stream into text, for example to feed parse.
 */
package com.calnora.mall.entity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class info {

    /**
     * volatile lets the double-checked lock in getIstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile info istance = null;

    public static info getIstance() {
        if (istance == null) {
            // 二重判

            synchronized (info.class) {
                // The check is repeated under the lock because another thread may have created the
                // instance while this one waited.
                if (istance == null) {
                    istance = new info();
                }
            }

        }
        return istance;

    }

    private info() {
        super();

    }

    public List<ChildrenBeanX> children;


    public  void parse(String model){
        // The new list is assigned before parsing, so malformed input leaves children empty, or
        // holding only the elements parsed before the error, rather than null.
        children = new ArrayList<ChildrenBeanX>();
        try {
            JSONArray jsonArray = new JSONArray(model);
            if (jsonArray!=null){

                for (int i=0 ;i<jsonArray.length();i++){
                    ChildrenBeanX childrenBeanX = new ChildrenBeanX();
                    // getJSONObject throws if an element is not an object, which ends the loop at
                    // that element.
                    childrenBeanX.parse(jsonArray.getJSONObject(i));
                    children.add(childrenBeanX);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends a newline after every line, including the last, so a stream holding "a\nb" returns
     * "a\nb\n". It reads with the default charset, does not close the stream, and on a read error
     * returns whatever it has read so far.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {inputStreamReader = new InputStreamReader(inputStream);}
        catch (Exception e1) {e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        }catch (IOException e) {e.printStackTrace(); }
        return sb.toString();
    }


    public static class ChildrenBeanX {

        public int id;
        public String name;
        public String parent_id;
        public List<ChildrenBeanXX> children;



        /**
         * A null model returns at once and leaves the node's fields as they were; missing keys
         * give id 0 and empty strings. The deeper levels follow the same pattern.
         */
        public  void parse(JSONObject model){

            if (model == null) {
                return;
            }

            this.id = model.optInt("id");
            this.name = model.optString("name");
            this.parent_id = model.optString("parent_id");
            // children ends up empty, not null, when the key is missing or is not an array,
            // because optJSONArray then returns null.
            this.children = new ArrayList<info.ChildrenBeanX.ChildrenBeanXX>();

            try {
                JSONArray jsonArray = model.optJSONArray("children");
                if (jsonArray!=null){

                    for (int i=0 ;i<jsonArray.length();i++){
                        info.ChildrenBeanX.ChildrenBeanXX childrenBeanXX = new info.ChildrenBeanX.ChildrenBeanXX();
                        childrenBeanXX.parse(jsonArray.getJSONObject(i));
                        children.add(childrenBeanXX);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public static class ChildrenBeanXX {

            public int id;
            public String name;
            public String parent_id;
            public List<ChildrenBeanXXX> children;

            public void parse(JSONObject model) {


                if (model == null) {
                    return;
                }

                this.id = model.optInt("id");
                this.name = model.optString("name");
                this.parent_id = model.optString("parent_id");
                this.children = new ArrayList<info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX>();

                try {
                    JSONArray jsonArray = model.optJSONArray("children");
                    if (jsonArray != null) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX childrenBeanXXX = new info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX();
                            childrenBeanXXX.parse(jsonArray.getJSONObject(i));
                            children.add(childrenBeanXXX);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Leaf level: any children array in the JSON at this depth is not read.
             */
            public static class ChildrenBeanXXX {

                public int id;
                public String name;
                public String parent_id;

                public void parse(JSONObject model) {

                    if (model == null) {
                        return;
                    }
                    this.id = model.optInt("id");
                    this.name = model.optString("name");
                    this.parent_id = model.optString("parent_id");

                }


            }
        }
    }
}
