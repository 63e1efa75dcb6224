/*
 * Query parameters for fetchNews, the same as UserInfoParams and read at construction.
 */
package com.velberix.smyun.api;

import com.velberix.feiyun.app.AppContext;

import java.util.HashMap;

class UserQueryParams extends HashMap {

	UserQueryParams(){
		put("s", Paths.indexPathByImei);
		put("userid", AppContext.user);
	}

}
