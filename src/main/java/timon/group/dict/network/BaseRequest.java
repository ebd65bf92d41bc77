package timon.group.dict.network;

/**
 * Body of a backend POST. It carries no fields of its own (ApiClient sends the auth headers), so
 * a bare one is sent as {}; the other requests extend it with their fields.
 */
public class BaseRequest {
}
