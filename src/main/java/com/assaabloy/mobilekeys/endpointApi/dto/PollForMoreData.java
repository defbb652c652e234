package com.assaabloy.mobilekeys.endpointApi.dto;

public class PollForMoreData extends SetupCommand {
}
