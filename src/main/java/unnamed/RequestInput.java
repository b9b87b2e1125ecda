package unnamed;

/**
 * Input a client turns into the request URL: a path (PathParams) or a query (QueryParams).
 */
public interface RequestInput {
}
