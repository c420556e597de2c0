package com.torrilor.icommunity.service;

parcelable SipInfo;
