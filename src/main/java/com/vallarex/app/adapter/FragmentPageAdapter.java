/*
 * Backs a pager with a list of fragments and a list of titles. Each fragment gets a stable id from
 * a running counter so the base adapter can tell pages apart after adds and removals. addFragment
 * and removeFragment keep the fragment and id lists in step and then notify. getItemPosition
 * reports a fragment's current index, or POSITION_NONE once it is gone, so the pager drops removed
 * pages. getCount follows the titles list, which add and remove leave unchanged.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallarex.app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

	private List<String> titles=new ArrayList<String>();
	private List<BaseFragment> fragments=new ArrayList<BaseFragment>();

	private List<Integer> fragmentIds = new ArrayList<Integer>();
	 
	/**
	 * Only grows, so an id is never reused. For example, three fragments get 0, 1 and 2; removing
	 * position 1 and adding one more leaves ids 0, 2 and 3.
	 */
	private int nextId = 0;
	
	public FragmentPageAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
		super(fm);
		this.titles = titles;
		for (BaseFragment fragment : fragments) {
			this.fragments.add(fragment);
			// fragmentIds is indexed in parallel with fragments.
			fragmentIds.add(nextId++);
		}
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		if (object instanceof Fragment) {
			if (fragments.contains(object)) {
				// indexOf gives the fragment's position after earlier pages were removed, so the
				// pager can move it rather than recreate it.
				return fragments.indexOf(object);
			} else {
				return POSITION_NONE;
			}
		}
		return super.getItemPosition(object);
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter builds its fragment tag from this id, so a fragment that shifts
		// position keeps the same tag.
		return fragmentIds.get(position);
	}

	@Override
	public Fragment getItem(int p) {
		return fragments.get(p);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == ((Fragment)arg1).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// super is called, so the base class detaches pages here.
		Fragment fragment = (Fragment) object;  
		super.destroyItem(container, position, fragment);
	}
	
	/**
	 * 向FragmentPagerAdapter中添加一个新的Fragment
	 * */
    public void addFragment(BaseFragment f){  
        fragments.add(f);
        fragmentIds.add(nextId++);
        notifyDataSetChanged();
    }
    
    /**
	 * 从FragmentPagerAdapter中删除指定位置的Fragment
	 * */
    public void removeFragment(int position){
    	fragments.remove(position);  
        // List<Integer>.remove(int) removes by index, not by value, which keeps the ids aligned
        // with the fragments just removed.
        fragmentIds.remove(position);
        notifyDataSetChanged();
    }
}
