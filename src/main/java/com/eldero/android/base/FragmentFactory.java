/*
 * Maps a column resource's type string to the fragment that shows it. Type "2" gives a banner list
 * and "3" a single-item page, while any other value gives a plain list.
 */
package com.eldero.android.base;

import android.support.v4.app.Fragment;

import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.singleinfo.fragment.SingleInfoFragment;

public class FragmentFactory
{
    /**
     * 根据栏目资源生成Fragment
     *
     * @param resource
     */
    public static Fragment getfromClassify(ColumnEntity.ResourceEntity resource)
    {
        // All three fields are read from the resource, so a null resource throws before any
        // fragment is built.
        return getByResourceType(resource.getCommonType(), resource.getResourceId(), resource.getBannerid());
    }

    /**
     * 创建fragment
     *
     * @param id 资源类型
     */
    public static Fragment getByResourceType(String id, String resourceId, String bannerid)
    {
        Fragment fragment = null;
        // A String switch throws NullPointerException on a null id, while an unrecognised type
        // such as "1" falls to the default list.
        switch (id)
        {
            case "2":
                fragment = InfoListBannerFragment.newInstance(resourceId, bannerid);
                break;
            case "3":
                fragment = SingleInfoFragment.newInstance(resourceId);
                break;
            default:
                // Only this branch hands the type on, together with the resource id.
                fragment = InfoListFragment.newInstance(resourceId,id);
                break;
        }
        return fragment;
    }
}
