package com.prileria.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prileria.android.event.FilteredListener;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticateManagerTest {

	static class Request implements AuthRequest<String, String> {
		final String account;
		final String password;

		Request(String account, String password) {
			this.account = account;
			this.password = password;
		}

		public String getParams() { return account; }
		public String getResponse() { return "user:" + account; }
		public String getUrl() { return password; }
		public Collection<? extends Authority> getAuthorities() { return Collections.<Authority>emptyList(); }
	}

	/** Accepts this test's requests; the password "secret" passes, any other fails. */
	static class PasswordAuthenticator extends Authenticator {
		public boolean accepts(AuthRequest<?, ?> request) { return request instanceof Request; }
		protected void onAuthenticate(AuthRequest<?, ?> request) {
			if (!"secret".equals(request.getUrl()))
				throw new IllegalArgumentException("wrong password");
			requestAuthenticate(request);
		}
		protected void onRefresh() { }
	}

	@Test
	public void dispatchReachesListenerAsAuthorizedEventOrAsFailure() throws Exception {
		AuthenticateManager manager = AuthenticateManager.register(new PasswordAuthenticator());
		final CountDownLatch authorized = new CountDownLatch(1);
		final CountDownLatch failed = new CountDownLatch(1);
		FilteredListener<AuthorizedEvent> authorizedListener = new FilteredListener<AuthorizedEvent>() {
			protected void handleEvent(AuthorizedEvent event) { authorized.countDown(); }
		};
		FilteredListener<AuthFailureException> failureListener = new FilteredListener<AuthFailureException>() {
			protected void handleEvent(AuthFailureException event) { failed.countDown(); }
		};
		manager.postEvent(authorizedListener);
		manager.postEvent(failureListener);
		try {
			Request good = new Request("staff", "secret");
			AuthenticateManager.getManager().dispatch(good, null);
			assertTrue(authorized.await(5, TimeUnit.SECONDS));
			assertSame(good, AuthState.getInstance().getRequest());
			assertEquals(1, failed.getCount());

			AuthenticateManager.getManager().dispatch(new Request("staff", "nope"), null);
			assertTrue(failed.await(5, TimeUnit.SECONDS));
			assertSame(good, AuthState.getInstance().getRequest());

			manager.reset();
			assertTrue(!AuthState.getInstance().hasRequest());
		} finally {
			manager.removeEvent(authorizedListener);
			manager.removeEvent(failureListener);
		}
	}
}
