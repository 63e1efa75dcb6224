/*
 * Query parameters for fetchHome: the id-based route and the current user, read at construction.
 */
package com.velberix.smyun.api;

import com.velberix.feiyun.app.AppContext;

import java.util.HashMap;

class UserInfoParams extends HashMap {

	UserInfoParams() {
		put("s", Paths.indexPathByImei);
		put("userid", AppContext.user);
	}
}
