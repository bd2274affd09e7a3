/*
 * Callback InformationService uses to return an integer status alone, with a string map, or with a
 * list of maps.
 */
package com.galdarix.uhome.infomation.remote;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description 远程服务查询回调接口
 * 
 */
public interface QueryFeedBackInterFace {
	/**
	 * 不带数据的服务状态回调
	 */
	public void serviceStatus(int state);

	public void serviceStatusAndData(int state, HashMap<String, String> data);

	void serviceStatusAndListMapData(int state,
			List<HashMap<String, String>> result);
}
