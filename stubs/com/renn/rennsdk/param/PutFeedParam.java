// Stand-in for the feed request of the Renren SDK (not on Maven Central): holds the fields the app
// sets.
package com.renn.rennsdk.param;

public class PutFeedParam {
    private String title;
    private String message;
    private String description;
    private String actionTargetUrl;
    private String imageUrl;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionTargetUrl(String actionTargetUrl) {
        this.actionTargetUrl = actionTargetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
