/*
 * Drives the account screens through scripted command lines on a Device, using UserJobsTest's
 * shared helpers and account store, and checks the messages, refusals and back paths that the
 * register, login and nickname flows rely on. Every test starts from home(device), and each one
 * uses its own phone number in the shared account store. A message is checked through expectToast,
 * so only a toast raised by the lines just run can pass.
 */
package com.tv.galsalia.module.user;

import static com.tv.galsalia.module.user.UserJobsTest.accounts;
import static com.tv.galsalia.module.user.UserJobsTest.home;
import static com.tv.galsalia.module.user.UserJobsTest.login;
import static com.tv.galsalia.module.user.UserJobsTest.run;
import static com.tv.galsalia.module.user.UserJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnLoginEvent;
import com.tv.galsalia.module.main.MainActivity;

import de.greenrobot.event.EventBus;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks, refusals and back paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
	/**
	 * A new Device for each test, because JUnit makes a new instance of the class for every test
	 * method.
	 */
	final Device device = new Device();

	private void expectToast(String toast, String... lines) throws Exception {
		// Clearing the toast record first means an earlier toast cannot satisfy this check when
		// the lines raise none.
		ShadowToast.reset();
		run(device, lines);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void harmlessMistakesShowTheCodesMessagesAndWrongOnesTheServers() throws Exception {
		// Seeds an existing account so that the login half of the test has a known phone and
		// password.
		accounts().add("13700000201", "123456");
		home(device);
		run(device, "tap head_view_userimg", "tap user_login_page_register");
		// A ten-digit number is refused before any code is issued, so the store holds no code for
		// it, as the next line checks.
		expectToast("请输入正确的手机号", "type user_register_phone 1370000020", "tap user_register_getcode_btn");
		assertNull(accounts().codeOf("1370000020"));
		// The phone is valid but the code is empty, and the code check comes before the password
		// check.
		expectToast("验证码不能为空", "type user_register_phone 13700000202", "type user_register_pswd 123456", "tap user_register_sumbit");
		// With a code typed, a five-character password gets the same message as an empty one.
		expectToast("密码不能为空", "type user_register_code 1234", "type user_register_pswd 12345", "tap user_register_sumbit");
		// The server never issued the code 1234, so its refusal comes back in the reply, read
		// after a 300 ms wait.
		expectToast("注册失败(验证码错误)", "type user_register_pswd 123456", "tap user_register_sumbit", "wait 300");
		assertNull(accounts().byPhone("13700000202"));

		// Going back returns to the login page, where the seeded phone is typed.
		run(device, "back", "type user_login_page_et_name 13700000201");
		expectToast("请输入密码", "tap user_login_page_enter");
		expectToast("登录失败(手机号或密码错误)", "type user_login_page_et_pswd 654321", "tap user_login_page_enter", "wait 300");
		// The right password logs in, and user_pic then opens the user info screen.
		run(device, "type user_login_page_et_pswd 123456", "tap user_login_page_enter", "wait 300", "tap user_pic");
		expectToast("昵称不能为空", "tap user_info_name", "type user_info_name", "enter");
		// The empty nickname was refused, so the field still holds the account's earlier name.
		assertEquals("TV116_0201", text(device, R.id.user_info_name));
	}

	@Test
	public void backLeavesTheLoginPageAfterTheForgottenPasswordPage() throws Exception {
		home(device);
		run(device, "tap head_view_userimg", "tap user_login_page_forget_pswd", "back");
		assertEquals(UserActivity.class, device.top().getClass());
		run(device, "back");
		assertEquals(MainActivity.class, device.top().getClass());
	}

	@Test
	public void registerPromptOfTheFirstRunHearsOfTheRegistration() throws Exception {
		home(device);
		// the help tour ends with the prompt to register
		run(device, "tap home_page_tv2_help", "wait 4500", "tap 去注册", "type user_register_phone 13700000203",
				"tap user_register_getcode_btn", "wait 300");
		assertTrue(EventBus.getDefault().hasSubscriberForEvent(OnLoginEvent.class));
		// The code comes from the account store, which recorded it when getcode was tapped.
		run(device, "type user_register_code " + accounts().codeOf("13700000203"), "type user_register_pswd 123456",
				"tap user_register_sumbit", "wait 300");

		assertEquals("13700000203", text(device, R.id.user_number));
		assertFalse(EventBus.getDefault().hasSubscriberForEvent(OnLoginEvent.class));
	}
}
