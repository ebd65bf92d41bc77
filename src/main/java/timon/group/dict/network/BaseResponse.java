package timon.group.dict.network;

/**
 * Body of a backend reply. Callers judge a reply by its HTTP code, so it holds no fields of its
 * own; the other responses extend it with their "data".
 */
public class BaseResponse {
}
