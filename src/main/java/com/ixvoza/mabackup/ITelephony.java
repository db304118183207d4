package com.ixvoza.mabackup;

/**
 * Declares three call-control operations: end the call, answer a ringing call, and silence the
 * ringer.
 */
public interface ITelephony {
	boolean endCall();

	void answerRingingCall();

	void silenceRinger();
}
