package re.snapwi.io;

/**
 * One keyword of the keywords list. The list is stored again as JSON, and KeywordsActivity reads
 * the id and keyword keys from it.
 */
public class KeywordsResponse {
    int id;
    String keyword;
}
