/*
 * Plain holder for an ETag, a list of service strings, a return code and a name. It is filled
 * through setters with no checks, so the fields stay null and the return code stays 0 until they
 * are set.
 */
package grs.request;

import java.util.List;

public class GrsResultHolder {


    private String eTag;
    private List<String> services;
    private int retCode;
    private String name;

    public List<String> getServices() {
        return services;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setETag(String string) {
        this.eTag = string;
    }

    public void setServices(List<String> strings) {
        this.services = strings;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getETag() {
        return eTag;
    }

    public String getName() {
        return name;
    }

    public int getRetCode() {
        return retCode;
    }
}
