/*
 * Declares nested holder classes in which only the innermost one, ChildrenBeanXXX, has fields: an
 * int id, a name and a string parent_id. That class can be passed through a Parcel. The outer
 * classes hold no members of their own.
 */
package com.calnora.mall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfo {


    public static class ChildrenBeanX {

        public static class ChildrenBeanXX {


            public static class ChildrenBeanXXX implements Parcelable{

                /**
                 * Must read id, name and parent_id in the same order writeToParcel writes them, or
                 * the values land in the wrong fields.
                 */
                protected ChildrenBeanXXX(Parcel in) {
                    id = in.readInt();
                    name = in.readString();
                    parent_id = in.readString();
                }

                /**
                 * Leaves id at 0 and the strings null, for callers that fill the fields directly.
                 */
                public ChildrenBeanXXX() {

                }

                public static final Creator<ChildrenBeanXXX> CREATOR = new Creator<ChildrenBeanXXX>() {
                    @Override
                    public ChildrenBeanXXX createFromParcel(Parcel in) {
                        return new ChildrenBeanXXX(in);
                    }

                    @Override
                    public ChildrenBeanXXX[] newArray(int size) {
                        return new ChildrenBeanXXX[size];
                    }
                };

                public int id;

                public String name;

                public String parent_id;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(name);
                    dest.writeString(parent_id);
                }
            }
        }
    }
}
