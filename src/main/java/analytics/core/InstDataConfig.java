/*
 * Holds one ReportConfig per report tag and resolves a tag string to its config through getConfig.
 */
package analytics.core;

public class InstDataConfig {

    public ReportConfig operConfig;

    public ReportConfig maintConfig;

    public ReportConfig diffPrivacyConfig;

    public ReportConfig preinsConfig;


    /**
     * The type argument is ignored, so all four configs start null.
     */
    public InstDataConfig(String type) {
    }

    public ReportConfig getDiffPrivacyConfig() {
        return diffPrivacyConfig;
    }

    /**
     * Tags are matched case-sensitively, e.g. "oper" returns operConfig but "Oper" logs a warning
     * and returns null; a null tag throws NullPointerException from equals.
     */
    public ReportConfig getConfig(String confTag) {
        if (confTag.equals("oper")) {
            return getOperConfig();
        }
        if (confTag.equals("maint")) {
            return getMaintConfig();
        }
        if (confTag.equals("diffprivacy")) {
            return getDiffPrivacyConfig();
        }
        if (confTag.equals("preins")) {
            return getPreinsConfig();
        }
        // Callers must handle this null return.
        Logger2.warn("hmsSdk", "HiAnalyticsInstData.getConfig(type): wrong type: " + confTag);
        return null;
    }


    public void setMaintConfig(ReportConfig reportConfig) {
        this.maintConfig = reportConfig;
    }

    public ReportConfig getMaintConfig() {
        return maintConfig;
    }


    public ReportConfig getOperConfig() {
        return operConfig;
    }

    public void setOperConfig(ReportConfig reportConfig) {
        this.operConfig = reportConfig;
    }

    public ReportConfig getPreinsConfig() {
        return preinsConfig;
    }

}
