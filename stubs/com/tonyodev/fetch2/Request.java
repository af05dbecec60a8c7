/* Stand-in for com.tonyodev.fetch2.Request (not served here): a URL and the file it goes to. */
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() { return url; }

    public String getFile() { return file; }

    // One queue over whatever network there is: nothing for these to choose.
    public void setPriority(Priority priority) { }

    public void setNetworkType(NetworkType networkType) { }
}
