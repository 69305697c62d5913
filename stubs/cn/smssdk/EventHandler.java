// Stand-in for SMSSDK's EventHandler: told when an SMS action has finished.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
