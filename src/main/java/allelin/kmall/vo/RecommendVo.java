package allelin.kmall.vo;

/**
 * The answer to a recommender-code call.
 */
public class RecommendVo {

    private String result;

    public String getResult() {
        return result;
    }
}
