// Stand-in for the ad-union SDK's login listener (a sign-in service outside this project).
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {
    void onSuccess(UserInfo info);

    void onFailure(String errMsg);
}
