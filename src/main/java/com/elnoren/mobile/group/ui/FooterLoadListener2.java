/*
 * Forwards the list footer's load-more request to the fragment, whose loadReplies fetches the next
 * page.
 */
package com.elnoren.mobile.group.ui;

class FooterLoadListener2 implements TopicListFooter2.TopicFooterListener {
  final ReplyMeFragment fragment;

  FooterLoadListener2(ReplyMeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.loadReplies();
  }
}
