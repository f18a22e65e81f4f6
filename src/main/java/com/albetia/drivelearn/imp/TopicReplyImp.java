package com.albetia.drivelearn.imp;

/**
 * 话题列表或者详情的回复接口
 */
public interface TopicReplyImp {

    /**
     * @param inputType 输入类型
     * @param content   回复内容
     */
    void topicReply(int inputType, String content);

}
