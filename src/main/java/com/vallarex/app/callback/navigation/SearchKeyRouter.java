/*
 * Opens the screen for a tapped search recommendation, picking it from the bean's recommendType
 * and, for category recommendations, its dispType. Category types 1 and 3 copy the recommendation
 * into a new CategoryBean, which travels as an extra alongside areaId under a key that differs by
 * target screen. Type 5 reopens search with the related value as the key, and other recommend
 * types do nothing.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.activity.CateMerchantFilterActivity;
import com.vallarex.app.activity.CateMerchantGoodsActivity;
import com.vallarex.app.activity.CateMerchantListActivity;
import com.vallarex.app.activity.CateTypeActivity;
import com.vallarex.app.activity.LifeCateAllActivity;
import com.vallarex.app.activity.SearchActivity;
import com.vallarex.app.activity.ShoppingActivity;
import com.vallarex.app.activity.TypeMerchantGoodsActivity;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.search.SearchKeyRecommendBean;

public class SearchKeyRouter {

	private Context context;

	public SearchKeyRouter(Context context){
		this.context = context;
	}

	public void openSearchRecommend(SearchKeyRecommendBean searchKeyRecommendBean, String areaId, String keywords){

		// All three are boxed: recommendType is compared with == only after the null check, and
		// dispType is null-tested in each branch.
		Integer recommendType = searchKeyRecommendBean.getRecommendType();
		Integer dispType = searchKeyRecommendBean.getDispType();
		Integer showType = searchKeyRecommendBean.getShowType();

		if(recommendType!=null) {
			if (recommendType == 1 || recommendType == 3) {
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.setShowType(showType);
				categoryBean.setDispType(dispType);
				categoryBean.setCategoryName(searchKeyRecommendBean.getRelatedValue());
				categoryBean.setCategoryId(searchKeyRecommendBean.getReleatdId());
				if (dispType!=null && dispType==1){  //商家列表
					// Every category branch except dispType 3 returns without navigating when
					// ObjectUtils.isEmpty(areaId) is true.
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,CateMerchantListActivity.class);
					intent.putExtra("cateInfo",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				} else if (dispType!=null && dispType==2){  //商品列表
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,CateMerchantGoodsActivity.class);
					intent.putExtra("adInfoCategory",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				}else if(dispType!=null && dispType==3){
					Intent intent = new Intent(context,LifeCateAllActivity.class);
					intent.putExtra("adInfoCategory",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				} else if (recommendType == 3) {
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,CateMerchantFilterActivity.class);
					intent.putExtra("cateBean",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				}else if(dispType!=null && dispType==4){
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,CateTypeActivity.class);
					intent.putExtra("adInfoCategory",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				}else if(dispType!=null && dispType==6){
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,TypeMerchantGoodsActivity.class);
					intent.putExtra("cateInfo",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				}else if(dispType!=null && dispType==7){
					if(ObjectUtils.isEmpty(areaId)){
						return;
					}
					Intent intent = new Intent(context,ShoppingActivity.class);
					intent.putExtra("cateInfo",categoryBean);
					intent.putExtra("areaId",areaId);
					context.startActivity(intent);
				}
			} else if (recommendType == 2 || recommendType == 4) {

			} else if (recommendType == 5) {
				Intent intent = new Intent(context, SearchActivity.class);
				// The type extra is the String "0", not an int. areaId is passed even when empty,
				// since this branch has no area check.
				intent.putExtra("areaId", areaId);
				intent.putExtra("type", "0");
				intent.putExtra("key", searchKeyRecommendBean.getRelatedValue());
				context.startActivity(intent);
			}
		}

	}

}
