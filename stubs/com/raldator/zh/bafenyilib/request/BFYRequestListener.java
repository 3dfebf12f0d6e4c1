// Stand-in for the maker's SDK (remote config, feedback and store service): the request callbacks.
package com.raldator.zh.bafenyilib.request;

public class BFYRequestListener {

    public interface TimeStampResult {
        void onResult(boolean flag, String timeStamp);
    }

    public interface GetParamsResult {
        void onResult(boolean flag);
    }
}
