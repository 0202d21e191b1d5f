// Stand-in for the ad-union SDK's quit listener (an ad service outside this project).
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {
    void onQuit();

    void onCancel();
}
