/*
 * Declares the calls for the current employee's card: reading it, editing its fields, changing
 * avatar, photo, labels, intro, welcome and share messages, video and audio, and listing, adding,
 * deleting and recommending comments. Every method returns void, so nothing comes back from the
 * call itself.
 */
package com.sdk.manager;

import java.util.Map;

public interface CardManager extends BaseManager {

    /**
     * 获取当前员工的名片信息
     */
    void fetchCard();

    /**
     * 编辑员工的名片信息
     */
    void cardInfoEdit(final Map<String, String> map);

    /**
     * 名片-更改员工头像
     */
    void changeAvatar(final String attachmentId);

    /**
     * 名片-更改员工照片
     */
    void changePhoto(final String phoneNumber);

    /**
     * 默认标签
     */
    void defaultLabels();

    /**
     * 名片-更改员工标签
     */
    void changeLabels(final String labels);

    /**
     * 名片-更改员工个人简介
     */
    void changeIntro(final String code);

    /**
     * 名片-更改员工欢迎语
     */
    void changeWelcomemsg(final String welcomemsg);

    /**
     * 名片-更改员工分享语
     */
    void changeSharemsg(final String sharemsg);

    /**
     * 名片-修改视频
     */
    void changeVideo(String id, String imgId, int duration);

    /**
     * 名片-修改音频
     */
    void changeAudio(String id, int duration);

    /**
     * 名片-获取评论列表
     */
    void comment(int page);

    /**
     * 名片-添加评论
     */
    void addComment(final String attachmentId, final String imgId, final String text);

    /**
     * 名片-删除评论
     */
    void deleteComment(final long cardCommentId);

    /**
     * Takes a single long id, the same shape as commentCancelRecommend below.
     */
    void commentRecommend(final long id);

    void commentCancelRecommend(final long id);

}
