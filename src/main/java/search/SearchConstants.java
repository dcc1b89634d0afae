package search;

/**
 * Search constants for external calls.
 */
public class SearchConstants
{
    /** The specified action to the HMS to search. */
    public static final String SEARCH_ACTION = "com.huawei.hms.actions.SEARCH_ACTION";

    /** The default query param name to the HMS. */
    public static final String QUERY_PARAM = "query";

    /**
     * Constants holder; not instantiable.
     */
    private SearchConstants()
    {

    }
}
