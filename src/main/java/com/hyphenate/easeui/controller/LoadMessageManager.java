package com.hyphenate.easeui.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ListView;
import android.widget.Toast;

import com.android.sys.component.hintview.RefreshHandler;
import com.android.sys.utils.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.model.Detail;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lidroid.xutils.util.CollectionUtils;

import java.util.List;

public class LoadMessageManager {
	protected static final String TAG = "EaseChatMessageList";
	public static final int pagesize = 20;//每次本地加载数量
	protected boolean showUserNick = true;//聊天item是否显示用户昵称
	protected boolean showAvatar = true;//聊天item是否显示用户头像
	public boolean haveMoreData = true;//是否还有更多聊天记录
	protected ListView listView;
	protected EaseMessageAdapter messageAdapter;
	protected Drawable myBubbleBg; // 我的消息item的背景图
	protected Drawable otherBuddleBg;//别人消息item的背景图
	protected Context context;
	protected EMConversation conversation;//当前会话
	public boolean isSeekToHistory;//是否处于查询历史记录状态，在下拉刷新有提示
	protected String toChatUsername;
	protected int chatType;

	Detail mCurDetail;

	private void loadByTimestamp(long timeStamp) {
		timeStamp -= 1;
		try {
			mAllList = loadByTimestamp(timeStamp, EMConversation.EMSearchDirection.DOWN);
			if (CollectionUtils.isValid(mAllList)) {
				if (mAllList.size() >= pagesize) {//有一页，就设为查询历史记录状态进行分页加载
					setCanLoadMore(true);
					messageAdapter.setMessageList(mAllList);
				} else {
					loadNormal();
				}
			} else {
				loadNormal();
			} } catch (Exception e) {
			loadNormal();
		}
	}

	public List<EMMessage> loadByTimestamp(long timeStamp, EMConversation.EMSearchDirection direction) {
		List<EMMessage> messages = conversation.searchMsgFromDB(timeStamp, pagesize, direction);
		return messages;
	}

	public RefreshHandler mRefreshHandler;
	Handler mHandler = new Handler();

	public void init(@NonNull RefreshHandler refreshHandler,
					 String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider, Detail detail) {
		mRefreshHandler = refreshHandler;
		listView = refreshHandler.getListView();
		this.chatType = chatType;
		this.toChatUsername = toChatUsername;
		mCurDetail = detail;
		context = listView.getContext();

		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				EaseCommonUtils.getConversationType(chatType), true);

		messageAdapter = new EaseMessageAdapter(context, toChatUsername, chatType, listView);
		//设置默认属性参数
		messageAdapter.setShowAvatar(showAvatar);
		messageAdapter.setShowUserNick(showUserNick);
		messageAdapter.setMyBubbleBg(myBubbleBg);
		messageAdapter.setOtherBuddleBg(otherBuddleBg);
		//定制化聊天item
		messageAdapter.setCustomChatRowProvider(customChatRowProvider);
		//适配数据加载
		listView.setAdapter(messageAdapter);

		onConversationInit();
	}

	/**
	 * 设置chat fragment helper
	 */
	public void setHelper(EaseChatFragment.EaseChatFragmentHelper helper) {
		messageAdapter.chatFragmentHelper = helper;
	}

	/**
	 * init ListView and messages
	 */
	public void onConversationInit() {
		if (mCurDetail != null) {
			LogUtil.e(mCurDetail.getId() + "  " + mCurDetail.getDesc());
			loadByTimestamp(mCurDetail.timestamp);
		} else {
			loadNormal();
		}
	}

	/**
	 * 获取指定位置的消息
	 */
	public EMMessage getItem(int position) {
		return messageAdapter.getItem(position);
	}

	/**
	 * 每次加载聊天数据
	 */
	public void loadNormal() {
		LogUtil.e("正常加载聊天记录");
		conversation.markAllMessagesAsRead();
		List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
		}
		haveMoreData = true;
		setCanLoadMore(false);
		refreshSelectLast();
	}

	/**
	 * 刷新消息列表
	 */
	public void refresh() {
		if (messageAdapter != null&&!isSeekToHistory) {
			messageAdapter.refresh();
		}
	}

	/**
	 * 重置历史记录状态
	 */
	public void setSeekToHistoryfalse() {
		if (isSeekToHistory) {
			loadNormal();
		}
		isSeekToHistory = false;
	}

	/**
	 * 刷新并跳转到最新消息
	 */
	public void refreshSelectLast() {
		if (messageAdapter != null&&!isSeekToHistory)
			messageAdapter.refreshSelectLast();
	}

	/**
	 * 刷新并跳转到指定消息
	 */
	public void refreshSeekTo(int position) {
		if (messageAdapter != null&&!isSeekToHistory)
			messageAdapter.refreshSeekTo(position);
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * 设置是否显示用户昵称
	 */
	public void setShowUserNick(boolean showUserNick) {
		this.showUserNick = showUserNick;
	}

	/**
	 * 是否显示用户昵称
	 */
	public boolean isShowUserNick() {
		return showUserNick;
	}

	/**
	 * 设置Item点击事件
	 */
	public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
		if (messageAdapter != null) {
			messageAdapter.setItemClickListener(listener);
		}
	}

	/**
	 * 设置聊天ROW，定制化
	 */
	public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider) {
		if (messageAdapter != null) {
			messageAdapter.setCustomChatRowProvider(rowProvider);
		}
	}

	private void loadHistoryBefore() {
		LogUtil.e("正常加载聊天记录");
		List<EMMessage> moredata;
		try {
			moredata = conversation.loadMoreMsgFromDB(getItem(0).getMsgId(), pagesize);
		} catch (Exception e) {
			return;
		}
		if (moredata.size() > 0) {
			refreshSeekTo(moredata.size() - 1);
			if (moredata.size() != pagesize)
				haveMoreData = false;
			else
				haveMoreData = true;
		} else {
			haveMoreData = false;
		}
	}

	List<EMMessage> mAllList;

	/**
	 * 设置是否能加载更多（即是否处于历史记录查询状态）
	 */
	private void setCanLoadMore(boolean load) {
		isSeekToHistory =load;
		mRefreshHandler.setCanLoadMore(load);
	}
	public void setRefresh() {
		//设置不能加载更多，打开下拉刷新
		mRefreshHandler.setCanLoadMore(false);
		mRefreshHandler.setCanRefresh(true);
		//设置下拉刷新事件
		mRefreshHandler.setOnRefreshListener(new RefreshHandler.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mRefreshHandler.refreshComplete();
						if (listView.getFirstVisiblePosition() == 0 && haveMoreData) {
							//还有更多历史记录
							if (isSeekToHistory) {//是否处于查询历史记录状态
								//如果消息为空，这里会报错，所以初始查询之后再刷新
								EMMessage first = mAllList.get(0);
								//从本地刷新聊天列表
								List<EMMessage> older;
								try {
									older = loadByTimestamp(first.getMsgTime() - 1, EMConversation.EMSearchDirection.UP);
								} catch (Exception e) {
									return;
								}
								if (CollectionUtils.isValid(older)) {
									mAllList.addAll(0, older);
									if (older.size() < pagesize) {
										//查询不到更多数据
										haveMoreData = false;
									}
									messageAdapter.setMessageList(mAllList);
									messageAdapter.notifyDataSetChanged();
								}
							} else {
								loadHistoryBefore();
							}
						} else {
							//没有更多聊天记录提示
							Toast.makeText(getListView().getContext(), getListView().getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
						}
					}
				}, 600);
			}
		});
		mRefreshHandler.setOnloadMoreListener(new RefreshHandler.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						EMMessage last = mAllList.get(mAllList.size() - 1);
						//从本地刷新聊天列表
						List<EMMessage> newer;
						try {
							newer = (loadByTimestamp(last.getMsgTime(), EMConversation.EMSearchDirection.DOWN));
						} catch (Exception e) {
							return;
						} finally {
							mRefreshHandler.onLoadMoreComplete();
						}
						if (CollectionUtils.isValid(newer)) {
							mAllList.addAll(newer);
							messageAdapter.setMessageList(mAllList);
							if (newer.size() < pagesize) {//查询结束,退出分页加载状态
								setCanLoadMore(false);
							}
						} else {//数据全部清空  退出分页查询状态
							setCanLoadMore(false);
						}
					}
				}, 600);
			}
		});
	}

}
